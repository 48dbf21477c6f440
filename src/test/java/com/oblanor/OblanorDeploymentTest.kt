/*
 * Tests the path from deployment rules to a shown form. The helpers build rule and deployment
 * JSON, and setUp points the client at a local FeedbackServer and builds the repository and the
 * rules fetcher. fetchRules stores rules in the repository, EventRuleMatcher picks a rule for an
 * event name from loadLocalRules(), and fetchForm loads and caches that rule's form. Other tests
 * cover refetching, rejected deployments, missing forms, sampling, and target and date matching
 * with FormRule objects built in code.
 */
package com.oblanor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.Reason
import com.oblanor.domain.events.RuleMatcherResult
import com.oblanor.domain.formstates.DeploymentRulesHttpResponseState
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.models.deployment.responses.submodels.Target
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.TimeProvider
import com.oblanor.domain.usecases.getdata.GetRulesDeploymentOnTimeInterval
import com.oblanor.domain.usecases.showeventlogic.EventRuleMatcher
import com.oblanor.sword.OblanorDependencies
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Fetching the deployment rules, matching an event to a form, and loading that form's definition. */
@RunWith(RobolectricTestRunner::class)
class OblanorDeploymentTest {
    private val server = FeedbackServer()
    private lateinit var repository: OblanorSurveyRepository
    private lateinit var rules: GetRulesDeploymentOnTimeInterval
    /**
     * The Android version is fixed at "14", so target matching does not depend on the SDK level
     * Robolectric runs.
     */
    private val matcher = EventRuleMatcher(timeProvider = TimeProvider(), runningAndroidVersion = "14")

    /**
     * events is pasted in as raw JSON, so callers pass quoted names such as "\"a\"". The
     * percentage defaults to "100", so the rule is never sampled out.
     */
    private fun rule(id: String, formKey: String, events: String, percentage: String = "100") =
        """{"ruleId":"$id","formKey":"$formKey","percentage":"$percentage","trigger":"passive","session":0,
           "target":[{"os":"android","version":[]}],"isWebView":false,"events":[$events],"domain":"forms.example"}"""

    /**
     * code is the status field inside the body and is separate from the HTTP status: a deployment
     * with code 500 served with HTTP 200 is still rejected, as the refetch test shows.
     */
    private fun deployment(code: Int, vararg rules: String) =
        """{"code":$code,"serverSide":false,"deployment":[${rules.joinToString(",")}]}"""

    @Before
    fun setUp() {
        OblanorServer.baseUrl = server.baseUrl
        repository = OblanorDependencies(ApplicationProvider.getApplicationContext<Application>()).surveyRepository
        rules = GetRulesDeploymentOnTimeInterval(repository)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun eventIsMatchedToItsFormAndTheFormDefinitionIsLoaded() = runBlocking {
        server.answer("/config/mobile/deploy-key", 200 to deployment(200, rule("r1", "form-1", "\"_button\"")))
        server.answer(
            "/survey/public/json-stream",
            200 to """{"surveyKey":"form-1","theme":"Redtastic","text":"Tell us","themeVariants":[],"layout":[1,2]}"""
        )

        // Nothing is stored yet, so even an unforced fetch asks the server.
        rules.fetchRules("deploy-key", force = false)
        assertEquals(DeploymentRulesHttpResponseState.Success, rules.state.value)

        val match = matcher.findMatchingRule("_button", repository.loadLocalRules(), false)
        val rule = (match as RuleMatcherResult.MatchesRule).rule
        assertEquals("form-1", rule.formKey)

        // ruleProviderDomain carries the rule's "domain" value, which is passed along to the form
        // request.
        val fetched = repository.fetchForm(rule.formKey, rule.ruleProviderDomain)
        assertEquals("Tell us", (fetched as FormResponseEvent.FormExists).form.text)
        val cached = repository.getForm("form-1")!!
        assertEquals(listOf(1, 2), cached.layout)
        // The theme name "Redtastic" is resolved to concrete colours when the form is cached; its
        // light header background comes out as #D32F2F.
        assertEquals("#D32F2F", cached.themeCustomLight.headerBgColor)
    }

    @Test
    fun refetchRemovesRulesNoLongerDeployedAndRejectsBadDeployments() = runBlocking {
        // The answers are used in fetch order: the first fetch gets r1 and r2, the first forced
        // fetch gets only r2, and the second forced fetch gets code 500. The last answer repeats
        // after that.
        server.answer(
            "/config/mobile/k",
            200 to deployment(200, rule("r1", "f1", "\"a\""), rule("r2", "f2", "\"b\"")),
            200 to deployment(200, rule("r2", "f2", "\"b\"")),
            200 to deployment(500, rule("r3", "f3", "\"c\""))
        )

        rules.fetchRules("k", force = false)
        // The second unforced fetch finds fresh stored rules and makes no request, so the server
        // has seen one body.
        rules.fetchRules("k", force = false)
        assertEquals("fresh rules are not fetched again", 1, server.bodies("/config/mobile/k").size)

        rules.fetchRules("k", force = true)
        // r1 is missing from the latest deployment, so it is removed instead of being kept next to
        // r2.
        assertEquals(listOf("r2"), repository.loadLocalRules().map { it.ruleId })

        rules.fetchRules("k", force = true)
        // A deployment with code 500 sets the Error state and leaves the stored rules unchanged.
        assertTrue(rules.state.value is DeploymentRulesHttpResponseState.Error)
        assertEquals(listOf("r2"), repository.loadLocalRules().map { it.ruleId })
    }

    @Test
    fun missingFormsAndUnmatchedEventsShowNothing() = runBlocking {
        // An HTTP 200 with an empty object counts as a missing form, and nothing is cached under
        // its key.
        server.answer("/survey/public/json-stream", 200 to "{}")
        assertEquals(FormResponseEvent.FormDoesNotExist, repository.fetchForm("gone", "forms.example"))
        assertEquals(null, repository.getForm("gone"))

        // With no rules at all, the event is reported as unknown.
        val none = matcher.findMatchingRule("other", emptyList(), false)
        assertEquals(Reason.EventDoesNotExist, (none as RuleMatcherResult.DoesNotMatchesRule).reason)

        // The third argument is percentage "0": the event name matches, but the rule is sampled
        // out, which gives a different reason than an unknown event.
        val sampledOut = FormRule("r", "f", "0", "passive", 0, emptyList(), null, null, false, listOf("e"), null, "d")
        val skipped = matcher.findMatchingRule("e", listOf(sampledOut), false)
        assertEquals(Reason.DoesNotMatchesProactiveRules, (skipped as RuleMatcherResult.DoesNotMatchesRule).reason)
    }

    @Test
    fun ruleForEveryAndroidVersionAndForTodayMatches() {
        // An android target with an empty version list matches any Android version; the ios entry
        // has no effect here.
        val anyAndroid = FormRule("r", "f", "100", "passive", 0, listOf(Target("android", emptyList()), Target("ios", listOf("17"))),
            null, null, false, listOf("e"), null, "d")
        assertTrue(matcher.findMatchingRule("e", listOf(anyAndroid), false) is RuleMatcherResult.MatchesRule)

        // The date is built from today in dd/MM/yyyy, so an "exactly" rule matches on whatever day
        // the test runs.
        val today = Date("exactly", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), null)
        val onlyToday = FormRule("r", "f", "100", "passive", 0, emptyList(), today, null, false, listOf("e"), null, "d")
        assertTrue(matcher.findMatchingRule("e", listOf(onlyToday), false) is RuleMatcherResult.MatchesRule)
    }
}
