/*
 * Turns AAR dependencies into inputs a plain JVM build can use: AARs under target/aar/main feed
 * the main class path, and those only under target/aar/all feed the test class path. main mirrors
 * the sources first, unpacks AAR classes once behind a stamp file, rebuilds the resource APK only
 * when it is missing or stale, then rewrites the test properties. The static target is set by main
 * and read by buildResources, so main must run before any other step. buildResources reads
 * attribute names from the framework APK, copies and rewrites AAR resource XML through sanitize,
 * runs aapt, then compiles the generated library R sources with javac.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (exec-maven-plugin, generate-sources) that does what the Android Gradle plugin would:
 * unpacks the classes of AAR dependencies onto the class paths, compiles the app's and the AARs' resources
 * with aapt into target/resources.apk (assets included) for Robolectric, compiles the libraries' R classes,
 * and writes Robolectric's test_config.properties. Usage: java tools/PrepareAndroid.java target [excluded sources]
 */
public class PrepareAndroid {
    /**
     * Passed to aapt as the -I include and also dumped to learn which android: attribute names the
     * build tool accepts.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Absolute path of the first argument; its parent is taken as the project root.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        Path root = target.getParent();
        // Sorted file paths; the test list keeps only names absent from main, e.g. main [a.aar]
        // and all [a.aar, b.aar] gives tests [b.aar], compared by file name only.
        List<Path> mainAars = list(target.resolve("aar/main"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> testAars = list(target.resolve("aar/all")).stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());
        // The optional second argument is split on whitespace into relative paths; with no
        // argument the exclude set is empty.
        mirrorSources(root.resolve("src/main/java"), target.resolve("main-sources"),
                new HashSet<>(Arrays.asList(args.length > 1 ? args[1].trim().split("\\s+") : new String[0])));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // Unpacking is skipped whenever the stamp exists, so changed AARs are not unpacked again
        // until it is removed.
        Path stamp = target.resolve("aar/unpacked.stamp");
        if (!Files.exists(stamp)) {
            for (Path aar : mainAars) unpackClasses(aar, classes);
            for (Path aar : testAars) unpackClasses(aar, testClasses);
            // Written only after both loops finish, so a failure midway leaves no stamp and the
            // next run unpacks again.
            Files.writeString(stamp, "");
        }
        List<Path> all = new ArrayList<>(mainAars);
        all.addAll(testAars);
        Path apk = target.resolve("resources.apk");
        Path manifest = root.resolve("src/main/AndroidManifest.xml");
        // Rebuilds when the APK is missing or any path under src/main outside a /java/ directory
        // was modified after it; a changed AAR alone does not trigger a rebuild.
        if (!Files.exists(apk) || newer(root.resolve("src/main"), Files.getLastModifiedTime(apk).toMillis())) {
            buildResources(root, manifest, all, apk);
        }
        // Rewritten on every run with absolute manifest and APK paths.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.dorribex.app\n");
    }

    /** Copies the sources that the pom's exclude list does not name into the directory the Kotlin compiler reads. */
    static void mirrorSources(Path src, Path dest, Set<String> excluded) throws IOException {
        deleteTree(dest);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString();
                if (!excluded.contains(rel)) copy(Files.newInputStream(p), dest.resolve(rel));
            }
        }
    }

    /**
     * A missing directory yields an empty list; sorting fixes the order in which later AARs
     * overwrite earlier files.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Walks directories as well as files; paths containing /java/ are ignored, and an unreadable
     * timestamp counts as newer, forcing a rebuild.
     */
    static boolean newer(Path dir, long time) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> !p.toString().contains("/java/")).anyMatch(p -> {
                try { return Files.getLastModifiedTime(p).toMillis() > time; } catch (IOException e) { return true; }
            });
        }
    }

    /** Unzips classes.jar and libs/*.jar of one AAR into dest; services files are merged, kotlin_module clashes kept. */
    static void unpackClasses(Path aar, Path dest) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String entryName = entry.getName();
                // Only classes.jar and jars directly named under libs/ are considered.
                if (!entryName.equals("classes.jar") && !(entryName.startsWith("libs/") && entryName.endsWith(".jar"))) continue;
                byte[] jar = zip.getInputStream(entry).readAllBytes();
                // A jar with no .class entry at all is skipped.
                if (!hasClass(jar)) continue;
                try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
                    for (ZipEntry je; (je = in.getNextEntry()) != null; ) {
                        if (je.isDirectory()) continue;
                        byte[] data = in.readAllBytes();
                        Path out = dest.resolve(je.getName());
                        Files.createDirectories(out.getParent());
                        String name = je.getName();
                        // A second services file for the same name is appended after a newline, so
                        // providers from every AAR are kept.
                        if (name.startsWith("META-INF/services/") && Files.exists(out)) {
                            Files.write(out, ("\n" + new String(data)).getBytes(), StandardOpenOption.APPEND);
                        } else if (name.endsWith(".kotlin_module") && Files.exists(out) && !Arrays.equals(Files.readAllBytes(out), data)) {
                            Files.write(dest.resolve(name.replace(".kotlin_module", "_" + aar.getFileName().hashCode() + ".kotlin_module")), data);
                        } else {
                            // Any other clashing file is overwritten, so the AAR that comes later
                            // in sorted order wins.
                            Files.write(out, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops reading at the first entry ending in .class.
     */
    static boolean hasClass(byte[] jar) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry je; (je = in.getNextEntry()) != null; ) if (je.getName().endsWith(".class")) return true;
        }
        return false;
    }

    static void buildResources(Path root, Path manifest, List<Path> aars, Path apk) throws Exception {
        Set<String> frameworkAttrs = frameworkAttrs();
        Path work = target.resolve("aar/res");
        // Work and asset directories are cleared each time so resources from AARs that are gone do
        // not survive.
        deleteTree(work);
        Path assets = target.resolve("aar/assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : aars) {
            Path dir = work.resolve(aar.getFileName().toString().replace(".aar", ""));
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    String entryName = entry.getName();
                    if (entry.isDirectory()) continue;
                    if (entryName.equals("AndroidManifest.xml")) {
                        // The package is read with a regex over the manifest text; with no package
                        // attribute, pkg stays null and no R class is requested.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(entry).readAllBytes()));
                        if (m.find()) pkg = m.group(1);
                    } else if (entryName.startsWith("assets/")) {
                        // substring(7) drops the "assets/" prefix; assets from all AARs merge into
                        // one directory, later ones overwriting.
                        copy(zip.getInputStream(entry), assets.resolve(entryName.substring(7)));
                    } else if (entryName.startsWith("res/")) {
                        String folder = entryName.split("/")[1];
                        Matcher apiLevel = Pattern.compile("-v(\\d+)").matcher(folder);
                        // Skips resource folders whose first -v qualifier exceeds 29, e.g.
                        // values-v31 is dropped while values-v21 is kept.
                        if (apiLevel.find() && Integer.parseInt(apiLevel.group(1)) > 29) continue;
                        byte[] data = zip.getInputStream(entry).readAllBytes();
                        if (entryName.endsWith(".xml")) data = sanitize(new String(data, "UTF-8"), frameworkAttrs).getBytes("UTF-8");
                        copy(new ByteArrayInputStream(data), dir.resolve(entryName));
                        hasRes = true;
                    } else if (entryName.equals("R.txt") && entry.getSize() != 0) {
                        hasRes = true;
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            // TreeSet keeps the packages sorted and unique; the app's own package and one other
            // named package are left out.
            if (hasRes && pkg != null && !pkg.equals("com.dorribex.app") && !pkg.equals("io.sentry.kotlin.multiplatform")) packages.add(pkg);
        }
        Path appAssets = root.resolve("src/main/assets");
        // App assets are copied after the AAR assets, so an app file replaces an AAR file with the
        // same path.
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
        Path gen = target.resolve("aar/gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -f forces overwrite, -m writes R sources into package directories under -J,
        // --auto-add-overlay accepts new resources from later -S directories, and
        // --non-constant-id makes the R fields non-final.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", manifest.toString(), "-S", root.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-A", assets.toString(), "-I", FRAMEWORK, "-F", apk.toString(), "-J", gen.toString()));
        // Requests an extra R.java per library package, joined with colons.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(cmd);
        // The app's own generated R.java is removed, so only library R classes are compiled here.
        Files.deleteIfExists(gen.resolve("com/dorribex/app/R.java"));
        List<String> sources;
        try (Stream<Path> s = Files.walk(gen)) {
            sources = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        }
        // Library R classes are compiled into the main classes directory, next to the unpacked AAR
        // classes.
        List<String> javac = new ArrayList<>(List.of("javac", "-nowarn", "-d", target.resolve("classes").toString()));
        javac.addAll(sources);
        run(javac);
    }

    /** aapt v1 predates some modern resource syntax: rewrite or drop what it rejects. */
    static String sanitize(String xml, Set<String> frameworkAttrs) {
        // Rewrites self-closing id elements into the equivalent item form; the next step removes
        // macro elements entirely, matching across lines.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("(?s)<macro\\b.*?</macro>", "");
        // Collects each android: name not found in the framework attribute list, except id; e.g.
        // an unknown android:foo is marked for removal.
        Matcher m = Pattern.compile("(<item name=\")?android:(\\w+)").matcher(xml);
        Set<String> drop = new HashSet<>();
        while (m.find()) if (!frameworkAttrs.contains(m.group(2)) && !m.group(2).equals("id")) drop.add(m.group(2));
        // Each unknown attribute is stripped in three forms: style item, attr declaration, and
        // inline XML attribute.
        for (String attr : drop) {
            xml = xml.replaceAll("(?s)<item name=\"android:" + attr + "\">.*?</item>", "");
            xml = xml.replaceAll("(?s)<attr name=\"android:" + attr + "\"\\s*/>", "");
            xml = xml.replaceAll("\\s+android:" + attr + "=\"[^\"]*\"", "");
        }
        return xml;
    }

    static Set<String> frameworkAttrs() throws Exception {
        // Error output is merged into the captured text and the exit status is not checked;
        // attribute names are taken from each android:attr/ reference.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(out);
        while (m.find()) attrs.add(m.group(1));
        return attrs;
    }

    static void run(List<String> cmd) throws Exception {
        // The tool's output goes straight to this console; a non-zero exit throws with only the
        // first two command words.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static void copy(InputStream in, Path out) throws IOException {
        // Parent directories are created and an existing file is replaced.
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                copy(Files.newInputStream(p), to.resolve(from.relativize(p).toString()));
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent directories.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
