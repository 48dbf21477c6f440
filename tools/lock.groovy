// Resolves ../deps.txt the way Gradle would and writes the flattened closure into the
// LOCK block of ../pom.xml. Run: mvn -B -q -f tools/lock-pom.xml initialize
//
// deps.txt lines: "g:a:v" (a seed), "g:a" (version from a bom line), "test g:a[:v]" (test-only seed),
// "bom g:a:v" (its dependencyManagement constrains modules in the graph); '#' starts a comment.
//
// Rules: the highest requested version wins; dependencyManagement of every POM in the graph and of
// the bom lines raises modules already in the graph; the KMP family foo/foo-android/foo-jvm shares
// one version; a Gradle .module file's available-at variant (androidJvm first, else jvm) replaces
// the module when that variant is served; test/provided scopes and optional deps are skipped; the
// type is each artifact's own <packaging>. Every org.jetbrains.kotlin module is raised to the pom's
// kotlin.version where that is served; kotlin-stdlib*, junit and robolectric are named by the pom
// itself and not locked. A transitive module that is not served is left out with a warning.
//
// -Dlock.why=g:a           print who asked for which version of g:a
// -Dlock.versions=g:a,...  only list the versions the repository serves of these modules

import groovy.json.JsonSlurper
import groovy.transform.Field
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import org.eclipse.aether.resolution.VersionRangeRequest

@Field RepositorySystem system = session.container.lookup(RepositorySystem)
@Field def rs = session.repositorySession
@Field def repos = project.remoteProjectRepositories
@Field Map<String, File> files = [:]
@Field Map<String, Map> nodes = [:]
@Field Map<String, Set<String>> unserved = [:].withDefault { new TreeSet<String>() }

File root = project.basedir.parentFile
File pomFile = new File(root, 'pom.xml')
def props = session.userProperties

if (props['lock.versions']) {
    props['lock.versions'].split(',').each { ga ->
        def r = system.resolveVersionRange(rs, new VersionRangeRequest(new DefaultArtifact("$ga:pom:[0,)"), repos, null))
        println "$ga: ${r.versions.join(' ')}"
    }
    return
}

String kotlinVersion = (pomFile.text =~ /<kotlin\.version>([^<]+)</)[0][1]

// ---- helpers -------------------------------------------------------------------------------

File fetch(String g, String a, String ext, String v) {
    String key = "$g:$a:$ext:$v"
    if (!files.containsKey(key)) {
        try {
            files[key] = system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file
        } catch (ArtifactResolutionException e) {
            files[key] = null
        }
    }
    files[key]
}

static int cmp(String x, String y) { new ComparableVersion(x) <=> new ComparableVersion(y) }

static String plain(String v) {  // "[1.2,1.2]" / "[1.2]" / "[1.2,)" -> "1.2"
    if (!v || !(v ==~ /[\[(].*/)) return v
    def m = v =~ /^[\[(]\s*([^,\])]*)\s*(?:,\s*([^\])]*))?[\])]$/
    if (!m) return v
    String lo = m[0][1], hi = m[0][2]
    lo ?: hi
}

static boolean notLocked(String ga) {
    ga.startsWith('org.jetbrains.kotlin:kotlin-stdlib') || ga == 'junit:junit' || ga.startsWith('org.robolectric:')
}

static String family(String ga) { ga.replaceAll(/-(android|jvm)$/, '') }

// A POM that names foo-jvm or foo-android means foo, when foo is a KMP root (as in its .module).
String canonical(String ga, String v) {
    String root = family(ga)
    if (root == ga) return ga
    Map r = describe(root, v)
    r && (r.redirect || r.type == 'pom') ? root : ga
}

// What one module version stands for: a redirect to its platform variant, or its own POM.
Map describe(String ga, String v) {
    String key = "$ga:$v"
    if (nodes.containsKey(key)) return nodes[key]
    def (g, a) = ga.split(':')
    Map node = null
    File pom = fetch(g, a, 'pom', v)
    if (pom) {
        File module = fetch(g, a, 'module', v)
        if (module) {
            def variants = (new JsonSlurper().parse(module).variants ?: []).findAll {
                it.attributes?.'org.gradle.category' == 'library' && !it.name.startsWith('debug') }
            for (String platform in ['androidJvm', 'jvm']) {
                def vs = variants.findAll { it.attributes.'org.jetbrains.kotlin.platform.type' == platform }
                def variant = vs.find { it.attributes.'org.gradle.usage' == 'java-runtime' } ?: vs[0]
                def at = variant?.'available-at'
                if (at && fetch(at.group, at.module, 'pom', at.version)) {
                    node = [redirect: "$at.group:$at.module".toString(), version: at.version]
                } else if (variant && !at && !variant.files) {  // a variant that only points elsewhere
                    def gav = { ["$it.group:$it.module".toString(), it.version?.strictly ?: it.version?.requires ?: it.version?.prefers] }
                    node = [deps: (variant.dependencies ?: []).collect(gav), managed: (variant.dependencyConstraints ?: []).collect(gav), type: 'pom']
                }
                if (node) break
            }
        }
        if (!node) {
            def d = system.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null))
            def art = d.artifact
            if ("$art.groupId:$art.artifactId" != ga) {
                node = [redirect: "$art.groupId:$art.artifactId".toString(), version: art.version]
            } else {
                def deps = d.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime', ''] }
                def managed = d.managedDependencies.findAll { it.scope != 'import' }
                String packaging = new XmlSlurper().parse(pom).packaging.text() ?: 'jar'
                node = [deps    : deps.collect { ["$it.artifact.groupId:$it.artifact.artifactId".toString(), plain(it.artifact.version)] },
                        managed : managed.collect { ["$it.artifact.groupId:$it.artifact.artifactId".toString(), plain(it.artifact.version)] },
                        type    : packaging == 'aar' ? 'aar' : packaging == 'pom' ? 'pom' : 'jar']
            }
        }
    }
    nodes[key] = node
}

// ---- deps.txt ------------------------------------------------------------------------------

List<Map> seeds = []
Map<String, String> constraints = [:]
def raise = { Map<String, String> m, String ga, String v ->
    if (v && (!m[ga] || cmp(v, m[ga]) > 0)) { m[ga] = v; return true }
    false
}
new File(root, 'deps.txt').eachLine { String line ->
    line = line.replaceAll(/#.*/, '').trim()
    if (!line) return
    def words = line.split(/\s+/) as List
    String kind = words.size() > 1 ? words[0] : 'main'
    def c = words[-1].split(':')
    String ga = "${c[0]}:${c[1]}"
    if (kind == 'bom') {
        if (!describe(ga, c[2])) throw new IllegalStateException("bom not served: ${words[-1]}")
        describe(ga, c[2]).managed.each { mga, mv -> raise(constraints, family(mga), mv) }
    } else {
        seeds << [ga: ga, version: c.size() > 2 ? c[2] : null, test: kind == 'test']
    }
}
seeds.findAll { !it.version }.each {
    it.version = constraints[family(it.ga)]
    if (!it.version) throw new IllegalStateException("no version for ${it.ga} (no bom names it)")
}

// ---- resolve to a fixed point --------------------------------------------------------------

Map<String, String> selected = [:]
Map<String, Set<String>> why = [:].withDefault { new TreeSet<String>() }
seeds.each { raise(selected, it.ga, it.version); why[it.ga] << "deps.txt -> $it.version".toString() }

def reachable = { Collection<String> starts ->
    Set<String> seen = new LinkedHashSet<>()
    List<String> queue = new ArrayList<>(starts)
    while (queue) {
        String ga = queue.remove(0)
        if (!seen.add(ga)) continue
        Map node = describe(ga, selected[ga])
        if (!node) continue
        (node.redirect ? [[node.redirect, node.version]] : node.deps).each { String dga, String dv ->
            if (notLocked(dga)) return
            if (!node.redirect) dga = canonical(dga, dv)
            queue << dga
        }
    }
    seen
}

boolean changed = true
int passes = 0
while (changed) {
    changed = false
    passes++
    unserved.clear()
    Set<String> seen = new HashSet<>()
    List<String> queue = seeds*.ga
    while (queue) {
        String ga = queue.remove(0)
        if (!seen.add(ga)) continue
        String v = selected[ga]
        Map node = describe(ga, v)
        if (!node) { unserved[ga] << v; continue }
        (node.redirect ? [[node.redirect, node.version]] : node.deps).each { String dga, String dv ->
            if (notLocked(dga)) return
            if (!node.redirect) dga = canonical(dga, dv)
            why[dga] << "$ga:$v -> $dv".toString()
            if (raise(selected, dga, dv)) changed = true
            queue << dga
        }
        node.managed?.each { mga, mv -> raise(constraints, family(mga), mv) }
    }
    seen.each { ga ->
        if (ga.startsWith('org.jetbrains.kotlin:') && describe(ga, kotlinVersion)) raise(constraints, family(ga), kotlinVersion)
        if (raise(selected, ga, constraints[family(ga)])) changed = true
    }
    seen.groupBy { family(it) }.each { f, members ->
        String top = members.collect { selected[it] }.max { x, y -> cmp(x, y) }
        members.each { if (raise(selected, it, top)) changed = true }
    }
}

Set<String> all = reachable(seeds*.ga)
Set<String> main = reachable(seeds.findAll { !it.test }*.ga)
def locked = all.findAll { describe(it, selected[it]) && !describe(it, selected[it]).redirect && describe(it, selected[it]).type != 'pom' }.sort()

// ---- check every artifact is served, then write the LOCK block ------------------------------

List<String> missing = []
List<String> lines = locked.collect { String ga ->
    def (g, a) = ga.split(':')
    String v = selected[ga]
    String type = describe(ga, v).type
    if (!fetch(g, a, type, v)) {
        String other = type == 'aar' ? 'jar' : 'aar'
        if (fetch(g, a, other, v)) type = other else missing << "$ga:$v"
    }
    "    <dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>" +
        (type == 'aar' ? '<type>aar</type>' : '') + (ga in main ? '' : '<scope>test</scope>') +
        '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
}

props['lock.why']?.split(',')?.each { ga -> println "$ga = ${selected[ga]}\n  " + why[ga].join('\n  ') }
unserved.each { ga, vs ->
    def from = why[ga].findAll { !it.startsWith('deps.txt') }
    println "[lock] not served: $ga:${vs.join(',')}" + (from ? " (asked by ${from.join('; ')})" : ' (seed)')
}
if (missing) throw new IllegalStateException("artifacts not served: $missing")
if (seeds.any { unserved.containsKey(it.ga) }) throw new IllegalStateException('a seed is not served, see above')

String text = pomFile.text
int begin = text.indexOf('\n', text.indexOf('<!-- BEGIN LOCK')) + 1
int end = text.lastIndexOf('\n', text.indexOf('<!-- END LOCK -->')) + 1
pomFile.text = text.substring(0, begin) + lines.collect { it + '\n' }.join() + text.substring(end)

int aars = lines.count { it.contains('<type>aar</type>') }
int tests = lines.count { it.contains('<scope>test</scope>') }
println "[lock] ${seeds.size()} seeds -> ${lines.size()} artifacts (${aars} aar, ${lines.size() - aars} jar; ${tests} test-only) in $passes passes"
