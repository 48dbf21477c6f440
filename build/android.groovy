// Android steps of the Maven build, run by gmavenplus at generate-sources (see pom.xml and
// shared BUILD-RECIPE.md points 2b, 4, 5, 7). Bindings from gmavenplus: project, session.
//   1. AARs: unpack each, put its classes.jar (and libs/*.jar) on the compile and test class path
//   2. Sources: every .kt/.java under src/main/java minus the keep-out list, plus stubs/
//   3. Resources: merged manifest, aapt2 compile + link, R classes
//   4. Robolectric: test_config.properties and robolectric-deps.properties
// Properties (pom, or -D on the command line): android.package, android.excludeList,
// android.extraRPackages, android.aapt2 (default: aapt2 on PATH).
import com.android.manifmerger.ManifestMerger2
import com.android.manifmerger.ManifestSystemProperty
import com.android.manifmerger.MergingReport
import com.android.utils.StdLogger
import java.nio.file.*
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactRequest

def log = org.slf4j.LoggerFactory.getLogger('android')
long t0 = System.currentTimeMillis()

// ---- helpers ---------------------------------------------------------------------------------
// -D values live in session.userProperties, pom values in project.properties
def prop = { String key, String dflt = null ->
    session.userProperties.getProperty(key) ?: project.properties.getProperty(key) ?: dflt }
File base = project.basedir
File target = new File(project.build.directory)
File work = new File(target, 'android')
File aapt2Dir = new File(target, 'generated-sources/aapt')
String appPackage = prop('android.package')
String aapt2 = prop('android.aapt2', 'aapt2')
int threads = Runtime.runtime.availableProcessors()

def fail = { String msg -> throw new org.apache.maven.plugin.MojoExecutionException(msg) }
def deleteTree = { File f -> if (f.exists()) f.deleteDir() }
// write a file only when its content changes (keeps timestamps stable for up-to-date checks)
def writeIfChanged = { File f, String text ->
    if (!f.exists() || f.text != text) { f.parentFile.mkdirs(); f.text = text } }
// run work(item) for every item on a thread pool; the first failure is rethrown
def parallel = { Collection items, Closure task ->
    def pool = Executors.newFixedThreadPool(threads)
    try { pool.invokeAll(items.collect { item -> ({ -> task(item) } as Callable) })*.get() }
    finally { pool.shutdown() }
}
// run a command, return [exit code, output]
def run = { List<String> cmd ->
    def p
    try { p = new ProcessBuilder(cmd).redirectErrorStream(true).start() }
    catch (IOException e) { fail("cannot run ${cmd[0]} (${e.message}); install it: apt-get install -y aapt") }
    String out = p.inputStream.text
    [p.waitFor(), out]
}
// resolve group:artifact:version[:extension] through Maven's own resolver, settings and repositories
def resolve = { String coords ->
    def system = session.container.lookup(RepositorySystem)
    def req = new ArtifactRequest(new DefaultArtifact(coords), project.remoteProjectRepositories, null)
    system.resolveArtifact(session.repositorySession, req).artifact.file
}

// ---- 1. AARs on the class path -----------------------------------------------------------------
// Each resolved artifact of type aar is unpacked once to target/android/aar/<g>/<a>-<v>/; the
// artifact then points at its classes.jar with a handler that puts it on the class path, so
// kotlinc, javac and surefire see it (they all read project.artifacts). libs/*.jar are added as
// extra artifacts.
def aars = project.artifacts.findAll { it.type == 'aar' }.collect { a ->
    [artifact: a, gav: "${a.groupId}:${a.artifactId}:${a.version}".toString(), aar: a.file,
     dir: new File(work, "aar/${a.groupId}/${a.artifactId}-${a.version}")]
}   // in pom order: later AARs' resources override earlier ones (3c)
parallel(aars) { m ->
    File dir = m.dir
    if (new File(dir, '.unpacked').exists()) return
    File tmp = new File(dir.path + '.tmp'); deleteTree(tmp); deleteTree(dir)
    new ZipFile(m.aar).withCloseable { zip ->
        zip.entries().findAll { !it.directory }.each { e ->
            File out = new File(tmp, e.name)
            if (!out.canonicalPath.startsWith(tmp.canonicalPath)) return   // no zip-slip
            out.parentFile.mkdirs()
            zip.getInputStream(e).withCloseable { ins -> Files.copy(ins, out.toPath()) }
        }
    }
    // an AAR without classes.jar gets an empty one
    File jar = new File(tmp, 'classes.jar')
    if (!jar.exists()) new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).close()
    new File(tmp, '.unpacked').text = m.gav
    tmp.renameTo(dir) || fail("cannot move $tmp to $dir")
}
def onClasspath = { String type ->
    def h = new DefaultArtifactHandler(type); h.addedToClasspath = true; h.language = 'java'; h }
def aarHandler = onClasspath('aar'), jarHandler = onClasspath('jar')
def artifacts = new LinkedHashSet(project.artifacts)
aars.each { m ->
    def a = m.artifact
    a.file = new File(m.dir, 'classes.jar')
    a.artifactHandler = aarHandler
    new File(m.dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { lib ->
        def extra = new MavenArtifact(a.groupId, "${a.artifactId}-libs-${lib.name - '.jar'}", a.version,
                a.scope, 'jar', null, jarHandler)
        extra.file = lib
        artifacts << extra
    }
}
// Maven recomputes project.artifacts from the resolved set before each mojo: extend that set
project.setResolvedArtifacts(artifacts)
log.info("android: ${aars.size()} AARs on the class path")

// ---- 2. Sources --------------------------------------------------------------------------------
// Every .kt/.java under src/main/java except the keep-out list (paths relative to src/main/java,
// a folder ends in '/', '#' starts a comment), plus everything under stubs/. kotlinc gets the
// files one by one as source roots; javac gets target/android/java-src/, a tree of links to the
// selected .java files (pom: java-compile execution).
File javaDir = new File(base, 'src/main/java'), stubsDir = new File(base, 'stubs')
Set<String> keepOut = [] as Set
String listName = prop('android.excludeList')
if (listName) {
    File list = new File(listName)
    if (!list.absolute) list = new File(base, listName)
    if (!list.exists()) fail("android.excludeList: no file $list")
    list.eachLine { l -> def p = l.replaceFirst(/#.*/, '').trim(); if (p) keepOut << p }
}
Set<String> keepOutUsed = [] as Set
Map<String, Path> selected = new TreeMap()     // path relative to its root -> file
def collect = { File root, boolean filter ->
    if (!root.directory) return
    Path rootPath = root.toPath()
    Files.walkFileTree(rootPath, new SimpleFileVisitor<Path>() {
        FileVisitResult preVisitDirectory(Path d, BasicFileAttributes attrs) {
            String rel = rootPath.relativize(d).toString() + '/'
            if (filter && keepOut.contains(rel)) { keepOutUsed << rel; return FileVisitResult.SKIP_SUBTREE }
            FileVisitResult.CONTINUE
        }
        FileVisitResult visitFile(Path f, BasicFileAttributes attrs) {
            String rel = rootPath.relativize(f).toString()
            if (filter && keepOut.contains(rel)) keepOutUsed << rel
            else if (rel.endsWith('.kt') || rel.endsWith('.java')) {
                if (selected.containsKey(rel)) fail("stubs/$rel stands in src/main/java too")
                selected[rel] = f
            }
            FileVisitResult.CONTINUE
        }
    })
}
collect(javaDir, true)
collect(stubsDir, false)
(keepOut - keepOutUsed).each { log.warn("android: keep-out list names $it, which is not in src/main/java") }

// source roots: the selected files replace src/main/java; the R classes are a root too
def roots = project.compileSourceRoots
roots.remove(javaDir.path)
roots.remove(stubsDir.path)
def known = new HashSet(roots)
(selected.values()*.toString() + [aapt2Dir.path]).each { if (known.add(it)) roots << it }

// java-src: links to the selected .java files; stale links go
Path mirror = new File(work, 'java-src').toPath()
Map<String, Path> wantLinks = selected.findAll { it.key.endsWith('.java') }
if (Files.exists(mirror)) {
    Files.walkFileTree(mirror, new SimpleFileVisitor<Path>() {
        FileVisitResult visitFile(Path f, BasicFileAttributes attrs) {
            String rel = mirror.relativize(f).toString()
            if (!Files.isSymbolicLink(f) || Files.readSymbolicLink(f) != wantLinks[rel]) Files.delete(f)
            FileVisitResult.CONTINUE
        }
    })
}
wantLinks.each { rel, src ->
    Path link = mirror.resolve(rel)
    if (!Files.isSymbolicLink(link)) { Files.createDirectories(link.parent); Files.createSymbolicLink(link, src) }
}
// a changed selection leaves classes of dropped files behind: start compiling afresh
File selectionFile = new File(work, 'selected-sources.txt')
String selection = selected.values().join('\n')
if (!selectionFile.exists() || selectionFile.text != selection) {
    [new File(target, 'classes'), new File(target, 'kotlin-ic')].each { deleteTree(it) }
    writeIfChanged(selectionFile, selection)
}
log.info("android: ${selected.size()} source files selected (${wantLinks.size()} Java)")

// ---- 3. Resources ------------------------------------------------------------------------------
// Merged manifest, aapt2 compile of each AAR's res and of src/main/res, one aapt2 link against the
// android-all 14 jar (Debian's aapt2 cannot read 15's table), R classes. Skipped when no input
// changed since the last run (stamp over input names, sizes and times).
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File resDir = new File(base, 'src/main/res')
File mergedManifest = new File(work, 'AndroidManifest.xml')
File resApk = new File(work, 'resources.ap_')
File rTxt = new File(work, 'R.txt')
if (!manifest.exists()) fail("no $manifest")
List<String> extraPackages = (prop('android.extraRPackages', '').split(',')*.trim()).findAll()
// packages whose R is one of the project's own source files get none generated
def ownR = { String pkg -> new File(javaDir, pkg.replace('.', '/') + '/R.java').exists() ||
        new File(stubsDir, pkg.replace('.', '/') + '/R.java').exists() }
extraPackages.findAll(ownR).each { log.warn("android: $it has its own R.java; no R generated for it") }
extraPackages.removeAll(ownR)

def stamp = new StringBuilder()
stamp << "$appPackage $extraPackages ${new File(base, 'build/android.groovy').lastModified()}\n"
([manifest] + (resDir.directory ? resDir.listFiles().sort()*.listFiles().flatten().findAll { it }.sort() : [])).each {
    stamp << "${it.path} ${it.length()} ${it.lastModified()}\n" }
aars.each { stamp << "${it.gav}\n" }
if (new File(base, 'src/main/assets').directory) new File(base, 'src/main/assets').eachFileRecurse { stamp << "${it.path} ${it.length()} ${it.lastModified()}\n" }
File stampFile = new File(work, 'resources.stamp')
boolean resUpToDate = stampFile.exists() && stampFile.text == stamp.toString() &&
        resApk.exists() && rTxt.exists() && aapt2Dir.exists()
if (!resUpToDate) {
    long t1 = System.currentTimeMillis()
    // 3a. manifest merge with AGP's merger (library manifests need minSdk >= 23 in the app's)
    def invoker = ManifestMerger2.newMerger(manifest, new StdLogger(StdLogger.Level.WARNING),
            ManifestMerger2.MergeType.APPLICATION)
            .setNamespace(appPackage)
            .setOverride(ManifestSystemProperty.Document.PACKAGE, appPackage)
            .withFeatures(ManifestMerger2.Invoker.Feature.REMOVE_TOOLS_DECLARATIONS, ManifestMerger2.Invoker.Feature.SKIP_BLAME)
    aars.each { m -> File f = new File(m.dir, 'AndroidManifest.xml'); if (f.exists()) invoker.addLibraryManifest(m.gav, f) }
    def report = invoker.merge()
    if (report.result.isError()) fail("manifest merge failed:\n" + report.loggingRecords.join('\n'))
    mergedManifest.text = report.getMergedDocument(MergingReport.MergedManifestKind.MERGED)

    // aapt2 2.19 (Android 10) rejects elements of API 30+: it gets a copy without them
    def doc = DocumentBuilderFactory.newInstance().with { namespaceAware = true; it }.newDocumentBuilder().parse(mergedManifest)
    ['queries', 'property', 'uses-native-library', 'attribution'].each { tag ->
        def nodes = doc.getElementsByTagName(tag)
        while (nodes.length) { def n = nodes.item(0); n.parentNode.removeChild(n) }   // live list
    }
    File aaptManifest = new File(work, 'aapt/AndroidManifest.xml'); aaptManifest.parentFile.mkdirs()
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(aaptManifest))

    // 3b. aapt2 compile: each AAR's res once per GAV (in its unpacked folder), src/main/res each time
    def aarRes = aars.findAll { m -> new File(m.dir, 'res').list()?.length }
    def compile = { File res, File out ->
        def (code, text) = run([aapt2, 'compile', '--no-crunch', '--dir', res.path, '-o', out.path])
        if (code != 0) { out.delete(); fail("aapt2 compile $res failed:\n$text") }
    }
    // aapt2 2.19 predates <macro> resources (Material 1.6+): a copy of such a res folder gets each
    // @macro/name reference replaced by the macro's value, and the <macro> elements dropped. It also
    // crashes on @android:drawable/sym_def_app_icon, a mipmap in the newer framework table.
    def withoutMacros = { File res ->
        def macro = ~/(?s)\s*<macro name="([^"]+)">(.*?)<\/macro>/
        def macros = [:]
        res.eachFileRecurse { f -> if (f.name.endsWith('.xml')) (f.text =~ macro).each { macros[it[1]] = it[2].trim() } }
        def crash = '@android:drawable/sym_def_app_icon'
        if (!macros && !res.listFiles().any { d -> d.listFiles().any { it.name.endsWith('.xml') && it.text.contains(crash) } }) return res
        File copy = new File(res.parentFile, 'res-nomacro'); deleteTree(copy)
        def inline = { String t -> t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all } }
        res.eachFileRecurse { f ->
            if (!f.file) return
            File out = new File(copy, f.path.substring(res.path.length())); out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) { def t = f.text.replaceAll(macro, '').replace(crash, '@android:mipmap/sym_def_app_icon')
                3.times { t = inline(t) }; out.text = t }
            else out.bytes = f.bytes
        }
        copy
    }
    parallel(aarRes.findAll { !new File(it.dir, 'res.zip').exists() }) { m -> compile(withoutMacros(new File(m.dir, 'res')), new File(m.dir, 'res.zip')) }
    File appRes = new File(work, 'app-res.zip'); appRes.delete()
    if (resDir.directory) compile(resDir, appRes)

    // 3c. one link: AAR res as overlays, the app's last so it wins; src/main/res/values/public.xml
    // keeps the numeric ids the code holds. R classes for the app package and android.extraRPackages.
    File framework = resolve('org.robolectric:android-all:14-robolectric-10818077')
    deleteTree(aapt2Dir)
    def cmd = [aapt2, 'link', '-I', framework.path, '--manifest', aaptManifest.path, '-o', resApk.path,
               '--java', aapt2Dir.path, '--auto-add-overlay', '--min-sdk-version', '24', '--target-sdk-version', '35',
               '--output-text-symbols', rTxt.path]
    if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
    aarRes.each { cmd += ['-R', new File(it.dir, 'res.zip').path] }
    if (appRes.exists()) cmd += ['-R', appRes.path]
    // assets (src/main/assets) go into the resource APK, where Robolectric's asset manager reads them
    if (new File(base, 'src/main/assets').directory) cmd += ['-A', new File(base, 'src/main/assets').path]
    def (code, text) = run(cmd)
    text = text.readLines().findAll { !it.contains("Unknown chunk type '200'") }.join('\n')
    if (code != 0) fail("aapt2 link failed:\n$text")
    if (text) log.warn(text)

    // 3d. per AAR package, an R with just that AAR's symbols (its R.txt), values from the app's R.txt
    // (a symbol the app's table lacks gets 0); AARs sharing a package share one R
    Map<String, String> values = [:]
    rTxt.eachLine { l -> def p = l.split(' ', 4); if (p.length == 4) values["${p[1]} ${p[2]}".toString()] = p[3] }
    Map<String, Map<String, Map<String, String>>> byPackage = [:].withDefault { new TreeMap().withDefault { new TreeMap() } }
    def skip = ([appPackage] + extraPackages) as Set
    aars.each { m ->
        File symbols = new File(m.dir, 'R.txt'), aarManifest = new File(m.dir, 'AndroidManifest.xml')
        if (!symbols.exists() || !aarManifest.exists()) return
        String pkg = new groovy.xml.XmlSlurper().parse(aarManifest).@package.text()
        if (!pkg || skip.contains(pkg) || ownR(pkg)) return
        symbols.eachLine { l ->
            def p = l.split(' ', 4); if (p.length < 3) return
            String v = values["${p[1]} ${p[2]}".toString()] ?: (p[0] == 'int[]' ? '{ }' : '0')
            byPackage[pkg][p[1]][p[2]] = "public static final ${p[0]} ${p[2]} = $v;".toString()
        }
    }
    byPackage.each { pkg, types ->
        def src = new StringBuilder("package $pkg;\n\n/** Written by build/android.groovy from the AARs' R.txt. */\npublic final class R {\n")
        types.each { type, fields ->
            src << "  public static final class $type {\n"
            fields.values().each { src << "    " << it << '\n' }
            src << "  }\n"
        }
        src << "}\n"
        File out = new File(aapt2Dir, pkg.replace('.', '/') + '/R.java'); out.parentFile.mkdirs(); out.text = src.toString()
    }
    stampFile.text = stamp.toString()
    log.info("android: resources linked (${aarRes.size()} AARs with res, ${byPackage.size()} AAR R classes) in ${System.currentTimeMillis() - t1} ms")
} else {
    log.info('android: resources up to date')
}

// ---- 4. Robolectric ----------------------------------------------------------------------------
// test_config.properties tells Robolectric where the merged manifest and resources are;
// robolectric-deps.properties maps the android-all jars to the local Maven repository, so it never
// downloads them itself.
File testClasses = new File(target, 'test-classes')
def props = { Map m -> m.collect { k, v -> "${k.replace(':', '\\:')}=${v.replace('\\', '/')}" }.join('\n') + '\n' }
def config = [android_merged_manifest: mergedManifest.path, android_resource_apk: resApk.path,
              android_custom_package: appPackage]
File assets = new File(base, 'src/main/assets')
if (assets.directory) config.android_merged_assets = assets.path
writeIfChanged(new File(testClasses, 'com/android/tools/test_config.properties'), props(config))
def deps = ['org.robolectric:android-all:15-robolectric-14663667-2', 'org.robolectric:android-all:14-robolectric-10818077']
writeIfChanged(new File(testClasses, 'robolectric-deps.properties'), props(deps.collectEntries { [it, resolve(it).path] }))

log.info("android: done in ${System.currentTimeMillis() - t0} ms")
