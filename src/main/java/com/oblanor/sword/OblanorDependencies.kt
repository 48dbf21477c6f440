/*
 * Creates the SDK's long-lived objects from the application: a Room database, one Retrofit client,
 * and the survey repository that joins the remote APIs with the database's DAOs. It also creates
 * the component builder, the icon font provider and the clock. All of them are built eagerly in
 * declaration order when an instance is constructed, so database and retrofit exist before
 * surveyRepository uses them.
 */
package com.oblanor.sword

import android.app.Application
import androidx.room.Room
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.google.gson.GsonBuilder
import com.oblanor.data.events.FormResponse
import com.oblanor.data.localdb.DeploymentDatabase
import com.oblanor.data.localdb.datasources.RoomLocalFormsDataSource
import com.oblanor.data.localdb.datasources.RoomLocalRulesDataSource
import com.oblanor.data.network.api.OblanorDeployAPI
import com.oblanor.data.network.api.OblanorMetricsAPI
import com.oblanor.data.network.api.OblanorPostFeedbackAPI
import com.oblanor.data.network.api.OblanorServer
import com.oblanor.data.network.api.OblanorValidationsAPI
import com.oblanor.data.network.datasources.RetrofitRemoteDeploymentDataSource
import com.oblanor.data.network.datasources.RetrofitRemotePostDataSource
import com.oblanor.data.network.datasources.RetrofitRemoteValidationsDataSource
import com.oblanor.data.repo.OfflineFirstOblanorSurveyRepository
import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.domain.time.Time
import com.oblanor.domain.time.TimeProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the SDK's objects once per initialise: the local database, the server APIs (on
 * OblanorServer.baseUrl) and the repository over both.
 */
class OblanorDependencies(application: Application) {
    /**
     * When the schema changes without a migration, Room recreates the database instead of failing,
     * and cached forms and rules are lost. The true argument also drops tables that Room does not
     * manage.
     */
    private val database: DeploymentDatabase =
        Room.databaseBuilder(application, DeploymentDatabase::class.java, "oblanor_deployment.db")
            .fallbackToDestructiveMigration(true)
            .build()

    /**
     * Retrofit requires a base URL ending in "/". Trimming first and then appending leaves exactly
     * one slash, so a value ending in two slashes ends in one. The URL is read once here, so a
     * later change to OblanorServer.baseUrl does not affect this instance.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(OblanorServer.baseUrl.trimEnd('/') + "/")
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(FormResponse::class.java, FormResponse.Deserializer()).create()
            )
        )
        .build()

    /**
     * Every API comes from the same client, so they share the base URL and converter. Both local
     * data sources read through the same deployment DAO.
     */
    val surveyRepository: OblanorSurveyRepository = OfflineFirstOblanorSurveyRepository(
        remoteDeploymentDataSource = RetrofitRemoteDeploymentDataSource(retrofit.create(OblanorDeployAPI::class.java)),
        localFormsDataSource = RoomLocalFormsDataSource(database.getDeploymentDao()),
        localRulesDataSource = RoomLocalRulesDataSource(database.getDeploymentDao(), database.getSyncDao()),
        postDataSource = RetrofitRemotePostDataSource(
            retrofit.create(OblanorPostFeedbackAPI::class.java),
            retrofit.create(OblanorMetricsAPI::class.java)
        ),
        validationsDataSource = RetrofitRemoteValidationsDataSource(retrofit.create(OblanorValidationsAPI::class.java)),
    )

    val componentBuilder: ComponentBuilder = ComponentBuilder()

    val fontAwesomeProvider: FontAwesomeProvider = FontAwesomeProvider(application)

    val time: Time = TimeProvider()
}
