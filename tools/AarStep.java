/*
 * Build step run by Maven (antrun, generate-sources) as a JDK single-file program:
 *   java tools/AarStep.java <basedir> <framework-res.apk> [jetify=<aar-name-prefix>,...]
 *
 * 1. Copies src/main/java into target/src-build, less the files named in excluded-sources.txt and the first
 *    commit's R$*.java files (aapt's generated R replaces them).
 * 2. Unpacks the AARs that maven-dependency-plugin copied to target/aar-files: classes into target/classes
 *    (test-only AARs into target/test-classes), resources into target/aar-res/<name>/res, rewritten where Debian's
 *    aapt v1 (API 29 framework) cannot read them.
 * 3. Links src/main/res and the AAR resources with aapt into target/resources.ap_, writes the app's R and, for each
 *    other package whose R is read, an R whose nested classes extend the app's, and the properties file Robolectric
 *    reads to find the resources.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs in a fixed order, because later steps read what earlier ones leave in static state. main
 * fills base, target, frameworkRes and jetify, copySources fills target/src-build, and
 * loadAndroidAttrs fills publicAndroidAttrs. The per-AAR loop then lets unpackClasses add R
 * packages while rewriteRes fills macros, compatAttrs and plusIds, and link reads all of these to
 * write compat.xml, run aapt package and write the R sources. Work already done is skipped where
 * the code can tell: sources are copied only when size or time differ, an AAR is unzipped again
 * only when newer than its .stamp, and the framework attribute list is cached in a file.
 */
public class AarStep {
    /**
     * Both are set once in main, and target is always base/target; every output path below is
     * resolved from one of them.
     */
    static Path base, target;
    /**
     * Path to the framework resource APK, given to aapt dump and to aapt package as -I.
     */
    static String frameworkRes;
    /**
     * AAR name prefixes from the jetify= arguments; an AAR whose name without .aar starts with any
     * of them has its classes run through Jetifier.
     */
    static Set<String> jetify = new HashSet<>();
    /**
     * Names of the attributes the framework APK defines, filled by loadAndroidAttrs; rewriteXml
     * and dropUnknown keep an android: attribute only when its name is here, so this must be
     * loaded before any rewriteRes call.
     */
    static Set<String> publicAndroidAttrs = new HashSet<>();
    /**
     * Notes of rewritten files, dropped folders and attributes, renamed attributes and unmapped
     * support names; main writes it to aar-res/sanitize-log.txt at the end.
     */
    static final StringBuilder log = new StringBuilder();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        frameworkRes = args[1];
        // Arguments after the second that don't start with jetify= are ignored; several are
        // allowed and add up, e.g. jetify=foo-,bar gives the prefixes foo- and bar.
        for (int i = 2; i < args.length; i++)
            if (args[i].startsWith("jetify=")) jetify.addAll(Arrays.asList(args[i].substring(7).split(",")));
        long t0 = System.currentTimeMillis();
        copySources();
        loadAndroidAttrs();
        // An AAR counts as test-only when its file is in aar-files/all but not in aar-files/main;
        // both folders are listed in name order, so AARs are handled in the same order on each
        // run.
        List<Path> mainAars = list(target.resolve("aar-files/main"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> resDirs = new ArrayList<>();
        Set<String> rPackages = new TreeSet<>();
        for (Path aar : list(target.resolve("aar-files/all"))) {
            String file = aar.getFileName().toString();
            boolean test = !mainNames.contains(file);
            String name = file.replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            unzipAll(aar, dir);
            // Prefix match on the name without .aar, so the prefix foo- covers foo-1.2.aar.
            boolean jet = jetify.stream().anyMatch(name::startsWith);
            Path out = test ? target.resolve("test-classes") : target.resolve("classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            for (Path lib : list(dir.resolve("libs"))) if (lib.toString().endsWith(".jar")) jars.add(lib);
            // Test-only AARs pass null, so their classes are not scanned for R references, and the
            // continue below also keeps their manifest package and resources out of the link.
            for (Path jar : jars) unpackClasses(jar, out, jet, test ? null : rPackages);
            if (test) continue;
            // The library's manifest package gets an R generated in link, since the library's own
            // classes read that R.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) rPackages.add(pkg);
            if (Files.isDirectory(dir.resolve("res"))) {
                Path res = target.resolve("aar-res").resolve(name).resolve("res");
                rewriteRes(dir.resolve("res"), res);
                resDirs.add(res);
            }
        }
        // Must run after copySources, because it scans target/src-build.
        rPackages.addAll(sourceRPackages());
        // Besides resDirs and rPackages, link relies on the compatAttrs and plusIds that
        // rewriteRes gathered for every AAR.
        link(resDirs, rPackages);
        // The aar-res folder exists at this point, because loadAndroidAttrs keeps its cache there.
        Files.writeString(target.resolve("aar-res/sanitize-log.txt"), log);
        System.out.println("AarStep: " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---------------------------------------------------------------- sources

    static void copySources() throws IOException {
        Path src = base.resolve("src/main/java"), dst = target.resolve("src-build");
        Set<String> excluded = new HashSet<>();
        Path listFile = base.resolve("excluded-sources.txt");
        if (Files.exists(listFile))
            for (String line : Files.readAllLines(listFile)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Only the first whitespace-separated word of a line counts, so a line may carry a
                // note after the path; blank lines and lines starting with # are skipped.
                excluded.add(line.split("\\s+", 2)[0]);
            }
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // List entries must take this form: the path from the base folder with forward
                // slashes, such as src/main/java/app/Foo.java, also on Windows.
                String rel = base.relativize(p).toString().replace('\\', '/');
                // The name test matches R$ plus word characters plus .java, such as R$id.java, but
                // not R.java.
                if (excluded.contains(rel) || p.getFileName().toString().matches("R\\$\\w+\\.java")) continue;
                Path d = dst.resolve(src.relativize(p));
                wanted.add(d);
                // A file whose copy already has the same modified time and size is left alone;
                // COPY_ATTRIBUTES below carries the time over, so the next run sees the match.
                if (Files.exists(d) && Files.getLastModifiedTime(d).equals(Files.getLastModifiedTime(p))
                        && Files.size(d) == Files.size(p)) continue;
                Files.createDirectories(d.getParent());
                Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Files in src-build that are no longer wanted, because their source was removed or newly
        // excluded, are deleted; folders left empty stay.
        if (Files.isDirectory(dst))
            try (Stream<Path> s = Files.walk(dst)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                    if (!wanted.contains(p)) Files.delete(p);
            }
    }

    /** Packages whose R the project's own sources read (import x.R, x.R.type.name). */
    static Set<String> sourceRPackages() throws IOException {
        Set<String> pk = new TreeSet<>();
        // Matches import x.R; and also import x.R.string..., since only a word character or $
        // right after R stops it; group 1 is the package.
        Pattern imp = Pattern.compile("import\\s+([\\w.]+)\\.R\\b(?![\\w$])");
        // Matches qualified uses such as com.foo.R.id.bar, giving com.foo. with the dot that is
        // cut off below; each segment must start with a lower-case letter or _, so a reference
        // through a class name like Outer.R.id is not taken.
        Pattern ref = Pattern.compile("\\b((?:[a-z_][\\w]*\\.)+)R\\.(?:string|id|layout|drawable|color|dimen|style|attr|styleable|mipmap|anim|array|raw|xml|font|integer|bool|animator|menu|plurals|transition|interpolator)\\b");
        // Stubs and test sources are scanned too, so an R that only they read is generated as
        // well.
        for (Path root : List.of(target.resolve("src-build"), base.resolve("stubs"), base.resolve("src/test/java"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s.filter(f -> f.toString().matches(".*\\.(kt|java)$"))::iterator) {
                    String text = Files.readString(p, StandardCharsets.UTF_8);
                    Matcher m = imp.matcher(text);
                    while (m.find()) pk.add(m.group(1));
                    m = ref.matcher(text);
                    while (m.find()) pk.add(m.group(1).substring(0, m.group(1).length() - 1));
                }
            }
        }
        // android's R comes from the framework APK and is never generated.
        pk.removeIf(p -> p.equals("android") || p.startsWith("android."));
        return pk;
    }

    // ---------------------------------------------------------------- AARs

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list; sorting keeps the order the same across runs,
        // which matters because the first AAR to bring a class keeps it.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void unzipAll(Path zip, Path dir) throws IOException {
        Path stamp = dir.resolve(".stamp");
        // Skips the work when the stamp is at least as new as the AAR; otherwise the old folder is
        // removed first, so files the new AAR no longer has don't linger.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) >= 0) return;
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as ../x, are skipped.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Makes sure dir exists even for an AAR with no files; the stamp is written only after
        // every entry, so an interrupted unzip is redone on the next run.
        Files.createDirectories(dir);
        Files.writeString(stamp, "");
    }

    /**
     * Finds internal names such as com/foo/R$string in class bytes; in a type descriptor the same
     * text reads Lcom/foo/R$string;, so group 1 may start with an L that the code below strips.
     */
    static final Pattern R_REF = Pattern.compile("([A-Za-z_][\\w/]*)/R\\$(\\w+)");

    static void unpackClasses(Path jar, Path out, boolean jet, Set<String> rPackages) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // The jar manifest, signature files, multi-release version entries and
                // module-info.class are not copied into the output tree.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")
                        || n.startsWith("META-INF/versions/") || n.equals("module-info.class")) continue;
                Path p = out.resolve(n).normalize();
                if (!p.startsWith(out)) continue;
                byte[] data = in.readAllBytes();
                if (n.endsWith(".class")) {
                    // Jetifying first means the R scan and the written file both see the AndroidX
                    // names.
                    if (jet) data = Jetifier.rewrite(data, n);
                    if (rPackages != null) {
                        // ISO-8859-1 maps each byte to one char, so any bytes decode and ASCII
                        // names match as they are.
                        Matcher m = R_REF.matcher(new String(data, StandardCharsets.ISO_8859_1));
                        while (m.find()) {
                            String pk = m.group(1).replace('/', '.');
                            // For com/foo/R$id the package com.foo is added directly. For
                            // Lcom/foo/R$id the second branch adds com.foo; it needs a / in the
                            // match, so Landroid/R$attr (android's own R) is dropped, and
                            // Landroid. excludes android's subpackages.
                            if (!pk.equals("android") && !pk.startsWith("android.") && !pk.startsWith("L")) rPackages.add(pk);
                            else if (pk.startsWith("L") && !pk.startsWith("Landroid.") && m.group(1).contains("/"))
                                rPackages.add(pk.substring(1));
                        }
                    }
                    if (Files.exists(p)) continue; // the first AAR to bring a class wins; the app's own classes overwrite later
                }
                // Non-class entries are always written, so for them a later AAR's copy replaces an
                // earlier one.
                Files.createDirectories(p.getParent());
                Files.write(p, data);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." anywhere in the file; with no match, or with no manifest,
        // null is returned and no R package is added for it.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so every folder is empty by the
            // time it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ---------------------------------------------------------------- resources

    static void loadAndroidAttrs() throws Exception {
        // The list is cached under aar-res and read from there on later runs; deleting the file
        // makes the next run dump the framework APK again.
        Path cache = target.resolve("aar-res/android-attrs.txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
            Set<String> names = new TreeSet<>();
            // Keeps the names from lines of the form spec resource 0x... android:attr/name that
            // aapt dump prints for each attribute.
            Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Matcher m = pat.matcher(l);
                    if (m.find()) names.add(m.group(1));
                }
            }
            // A failed dump throws before the cache is written, so no list from it is kept.
            if (p.waitFor() != 0) throw new IllegalStateException("aapt dump failed");
            Files.createDirectories(cache.getParent());
            Files.write(cache, names);
        }
        publicAndroidAttrs.addAll(Files.readAllLines(cache));
    }

    /**
     * Matches an API-level qualifier that ends the folder name or is followed by -, e.g. -v31 in
     * values-v31 or values-night-v31; rewriteRes keeps -v21 and drops levels above 29.
     */
    static final Pattern V_QUAL = Pattern.compile("-v(\\d+)(?=$|-)");
    /**
     * Renamed android attributes and their formats, shared by all AARs; the first format seen for
     * a name is kept, and link declares them all in compat.xml.
     */
    static final Map<String, String> compatAttrs = new TreeMap<>();
    /**
     * Every id created with @+id in any AAR or app XML; link declares each one as an id item in
     * compat.xml.
     */
    static final Set<String> plusIds = new TreeSet<>();
    /**
     * Macro names mapped to values from every AAR read so far; it is not cleared between AARs, so
     * a later AAR's macro of the same name replaces the earlier value.
     */
    static final Map<String, String> macros = new HashMap<>();

    static void rewriteRes(Path in, Path out) throws Exception {
        // The output folder is rebuilt from scratch on each call.
        deleteTree(out);
        // macros first: they are inlined wherever they are used
        for (Path d : list(in))
            if (d.getFileName().toString().startsWith("values"))
                for (Path f : list(d)) {
                    // Only macros whose body is plain text are read; the body is trimmed.
                    Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                }
        for (Path d : list(in)) {
            String dn = d.getFileName().toString();
            Matcher vm = V_QUAL.matcher(dn);
            // A folder qualified for an API level above 29, e.g. values-v31, is left out entirely
            // and logged.
            if (vm.find() && Integer.parseInt(vm.group(1)) > 29) { log.append("dropped dir ").append(d).append('\n'); continue; }
            for (Path f : list(d)) {
                Path o = out.resolve(dn).resolve(f.getFileName().toString());
                Files.createDirectories(o.getParent());
                // Non-XML files such as images are copied unchanged.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, o); continue; }
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String orig = text;
                // Folders named values... get the values rewrites; all others (layout, drawable
                // and so on) get attribute dropping and inline extraction.
                text = rewriteXml(text, dn.startsWith("values"), o);
                if (!text.equals(orig)) log.append("rewrote ").append(f).append('\n');
                Files.writeString(o, text, StandardCharsets.UTF_8);
            }
        }
    }

    static String inlineMacros(String text) {
        // Each @macro/name is replaced by its value, following chains: with a→@macro/b and
        // b→@dimen/x, @macro/a becomes @dimen/x. An unknown name becomes the empty string.
        if (!text.contains("@macro/")) return text;
        Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String val = macros.getOrDefault(m.group(1), "");
            while (val.startsWith("@macro/")) val = macros.getOrDefault(val.substring(7), "");
            m.appendReplacement(sb, Matcher.quoteReplacement(val));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String rewriteXml(String text, boolean values, Path outFile) throws IOException {
        // Inlining comes before collecting ids, so an @+id inside a macro value is seen.
        text = inlineMacros(text);
        collectPlusIds(text);
        if (values) {
            // Macro definitions are removed once they are inlined.
            text = text.replaceAll("(?s)<macro name=\"[^\"]+\">[^<]*</macro>", "");
            // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // A dimen whose value is a percentage, e.g. 50% or -2.5%p, becomes an item of format
            // fraction; other dimens are left alone.
            text = text.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // styleable attributes of the android namespace: keep public ones (without a format), rename the others
            Matcher ds = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (ds.find()) {
                String block = ds.group();
                // Groups 1 and 3 hold the other attributes around name, group 4 the / of a
                // self-closing tag.
                Matcher am = Pattern.compile("<attr\\s([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/?)>").matcher(block);
                StringBuilder b2 = new StringBuilder();
                while (am.find()) {
                    String name = am.group(2), rest = am.group(1) + " " + am.group(3), close = am.group(4);
                    String repl;
                    // A public attribute is kept as a bare reference, so its format and any other
                    // attributes are dropped.
                    if (publicAndroidAttrs.contains(name)) repl = "<attr name=\"android:" + name + "\"" + close + ">";
                    else {
                        Matcher fm = Pattern.compile("format=\"([^\"]*)\"").matcher(rest);
                        // Otherwise it is renamed: android:foo with format="dimension" becomes
                        // android_foo, and compatAttrs gets android_foo → dimension; with no
                        // format the broad default list is recorded.
                        compatAttrs.putIfAbsent("android_" + name, fm.find() ? fm.group(1) : "reference|color|dimension|float|integer|string|boolean");
                        repl = "<attr name=\"android_" + name + "\"" + close + ">";
                        log.append("renamed android:").append(name).append('\n');
                    }
                    am.appendReplacement(b2, Matcher.quoteReplacement(repl));
                }
                am.appendTail(b2);
                ds.appendReplacement(sb, Matcher.quoteReplacement(b2.toString()));
            }
            ds.appendTail(sb);
            text = sb.toString();
            // style items naming android attributes that API 29 does not have
            text = dropUnknown(text, Pattern.compile("(?s)<item name=\"android:(\\w+)\"[^>]*?(?:/>|>.*?</item>)"));
        } else {
            // In other XML, an android:x="..." attribute with its leading whitespace is removed
            // when x is not public, e.g. android:foo="1" disappears while android:id stays.
            text = dropUnknown(text, Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""));
            // Only files that use the aapt namespace can hold inline resources.
            if (text.contains("http://schemas.android.com/aapt")) text = extractInline(text, outFile);
        }
        return text;
    }

    static String dropUnknown(String text, Pattern p) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String n = m.group(1);
            // Group 1 is the attribute name; an unknown name removes the whole match, a known one
            // is put back unchanged.
            if (!publicAndroidAttrs.contains(n)) { m.appendReplacement(sb, ""); log.append("dropped android:").append(n).append('\n'); }
            else m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void collectPlusIds(String text) {
        // Ids are only added, never removed, across all files of all AARs and then the app.
        Matcher m = Pattern.compile("@\\+id/([\\w.]+)").matcher(text);
        while (m.find()) plusIds.add(m.group(1));
    }

    /** aapt2's inline resources: each <aapt:attr name="android:x"> child becomes a file beside its parent. */
    static String extractInline(String text, Path outFile) throws IOException {
        // Extracted files are named after the parent file: foo.xml gives foo__aapt_0.xml,
        // foo__aapt_1.xml and so on in the same folder.
        String fname = outFile.getFileName().toString().replaceAll("\\.xml$", "");
        // The body may not contain the start of another aapt:attr, so each match is an innermost
        // one; group 1 is the attribute name, group 2 the body.
        Pattern p = Pattern.compile("(?s)<aapt:attr\\s+name=\"([\\w:]+)\"\\s*>((?:(?!<aapt:attr\\b).)*?)</aapt:attr>");
        String header = text.substring(0, Math.max(0, text.indexOf('<', text.indexOf("?>") + 1)));
        int n = 0;
        Matcher m;
        // innermost first: a match with no nested aapt:attr
        while ((m = p.matcher(text)).find()) {
            Matcher inner = m;
            do {
                if (!inner.group(2).contains("<aapt:attr")) break;
            } while (inner.find());
            String attr = inner.group(1), body = inner.group(2).trim();
            String res = fname + "__aapt_" + (n++);
            // the new file needs the namespaces of its parent
            String ns = nsDecls(text);
            body = body.replaceFirst("^<([\\w:.]+)", "<$1 " + ns);
            Files.writeString(outFile.resolveSibling(res + ".xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n");
            // the attribute goes on the enclosing element
            int start = inner.start();
            // Walks back from the aapt:attr to its enclosing start tag, skipping end tags, other
            // aapt:attr tags, comments and elements already closed before it.
            int tagStart = text.lastIndexOf('<', start - 1);
            while (tagStart >= 0 && (text.startsWith("</", tagStart) || text.startsWith("<aapt:attr", tagStart)
                    || text.startsWith("<!--", tagStart) || isClosed(text, tagStart, start))) tagStart = text.lastIndexOf('<', tagStart - 1);
            int tagEnd = text.indexOf('>', tagStart);
            // The resource type is the folder name without qualifiers, e.g. drawable-v21 gives
            // drawable, so the reference reads @drawable/foo__aapt_0.
            String type = outFile.getParent().getFileName().toString().replaceAll("-.*", "");
            String before = text.substring(0, tagEnd), after = text.substring(tagEnd, start), rest = text.substring(inner.end());
            // The new attribute goes just before the > of the enclosing start tag, and the
            // aapt:attr element is cut out of the text.
            text = before + " " + attr + "=\"@" + type + "/" + res + "\"" + after + rest;
        }
        return text;
    }

    static boolean isClosed(String text, int tagStart, int limit) {
        // an element that was closed before limit (self-closing, or with its end tag) isn't the enclosing one
        int gt = text.indexOf('>', tagStart);
        // A / just before the first > after the tag start marks a self-closing element.
        if (gt > 0 && text.charAt(gt - 1) == '/') return true;
        Matcher nm = Pattern.compile("<([\\w:.]+)").matcher(text.substring(tagStart));
        // Something that isn't a named tag, such as <?xml, is not treated as closed.
        if (!nm.lookingAt()) return false;
        String tag = nm.group(1);
        int depth = 0;
        // Counts start and end tags of the same name from tagStart up to limit, self-closing ones
        // neither way; <item>..</item><aapt:attr goes to depth 1, then 0 at </item>, so the item
        // is closed and the walk goes on past it.
        Matcher t = Pattern.compile("<(/?)" + Pattern.quote(tag) + "\\b[^>]*?(/?)>").matcher(text);
        t.region(tagStart, limit);
        while (t.find()) {
            if (t.group(1).isEmpty() && t.group(2).isEmpty()) depth++;
            else if (!t.group(1).isEmpty()) { depth--; if (depth == 0) return true; }
        }
        return false;
    }

    static String nsDecls(String text) {
        Matcher m = Pattern.compile("xmlns:(\\w+)=\"([^\"]+)\"").matcher(text);
        Map<String, String> ns = new LinkedHashMap<>();
        while (m.find()) if (!m.group(1).equals("aapt")) ns.put(m.group(1), m.group(2));
        return ns.entrySet().stream().map(e -> "xmlns:" + e.getKey() + "=\"" + e.getValue() + "\"").collect(Collectors.joining(" "));
    }

    // ---------------------------------------------------------------- aapt

    static void link(List<Path> aarRes, Set<String> rPackages) throws Exception {
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes))
            try (Stream<Path> s = Files.walk(appRes)) {
                // The app's own @+id ids are gathered after all AARs, so plusIds is complete
                // before compat.xml is written.
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) collectPlusIds(Files.readString(f));
            }
        // compat.xml is written on every run, even with no entries.
        Path compat = target.resolve("aar-res/_compat_attrs/res/values");
        Files.createDirectories(compat);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        compatAttrs.forEach((k, v) -> sb.append("  <attr name=\"").append(k).append("\" format=\"").append(v).append("\"/>\n"));
        for (String id : plusIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.writeString(compat.resolve("compat.xml"), sb);

        Path rDir = target.resolve("generated-sources/r");
        // Cleared first, so an R of a package no longer in rPackages does not remain.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m puts R.java under package folders in -J; --auto-add-overlay lets later -S folders add
        // resources that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // With aapt the first -S folder that has a resource wins, so the app's own res comes first
        // and overrides every AAR.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        // material and appcompat override the libraries below them
        aarRes.sort(Comparator.comparingInt(p -> p.toString().contains("material-") ? 0 : p.toString().contains("appcompat-") ? 1 : 2));
        // The sort is stable, so within each group the AARs keep their name order; compat.xml's
        // folder is added last.
        for (Path p : aarRes) { cmd.add("-S"); cmd.add(p.toString()); }
        cmd.add("-S"); cmd.add(compat.getParent().toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so a full pipe cannot stall aapt.
        String outText = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(outText);
            throw new IllegalStateException("aapt failed");
        }
        String appPkg = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        Path appR = rDir.resolve(appPkg.replace('.', '/')).resolve("R.java");
        // The nested classes lose final so that the library R classes written below can extend
        // them.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        Matcher tm = Pattern.compile("public static class (\\w+)").matcher(r);
        while (tm.find()) types.add(tm.group(1));
        for (String pk : rPackages) {
            if (pk.equals(appPkg)) continue;
            StringBuilder lib = new StringBuilder("package " + pk + ";\n\n/** Generated: the resources of " + pk + " are linked into the app's R. */\npublic final class R {\n");
            // Each library R gets every type of the app's R as a subclass, so com.foo.R.string.x
            // reads the static field inherited from the app's R.string.
            for (String t : types) lib.append("    public static class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
            lib.append("}\n");
            Path f = rDir.resolve(pk.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, lib);
        }
        // Robolectric finds the merged resources, manifest, assets and package through this file
        // on the test classpath.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + appPkg + "\n");
    }

    // ---------------------------------------------------------------- jetifier

    /** Rewrites android/support class names in a class file's constant pool to their AndroidX names. */
    static class Jetifier {
        static final String[][] MAP = {
            {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/annotation/", "androidx/annotation/"},
        };

        static byte[] rewrite(byte[] data, String name) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            // Magic number, minor and major version are copied unchanged; count is the constant
            // pool count, and entries are numbered from 1.
            out.writeInt(in.readInt());
            out.writeShort(in.readUnsignedShort());
            out.writeShort(in.readUnsignedShort());
            int count = in.readUnsignedShort();
            out.writeShort(count);
            boolean changed = false;
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                out.writeByte(tag);
                switch (tag) {
                    case 1: {
                        // readUTF and writeUTF use the same two-byte length and modified UTF-8 as
                        // a class file's Utf8 entry, so each string is rewritten in place with the
                        // MAP prefixes replaced as substrings.
                        String s = in.readUTF();
                        String r = s;
                        for (String[] m : MAP) r = r.replace(m[0], m[1]);
                        // Support names that MAP doesn't cover are left as they are and logged.
                        if (r.contains("android/support/")) log.append("jetify: unmapped ").append(r).append(" in ").append(name).append('\n');
                        if (!r.equals(s)) changed = true;
                        out.writeUTF(r);
                        break;
                    }
                    // Tags 7, 8, 16, 19 and 20 carry one two-byte index.
                    case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                    // Tag 15 is a one-byte kind followed by a two-byte index.
                    case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                    case 3: case 4: out.writeInt(in.readInt()); break;
                    // Long and double entries take two pool slots, so i skips one.
                    case 5: case 6: out.writeLong(in.readLong()); i++; break;
                    // These hold two two-byte indexes, copied together as one int.
                    case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                    // An unknown tag stops the whole step with an IOException.
                    default: throw new IOException("bad constant tag " + tag + " in " + name);
                }
            }
            // A class with no replacement comes back as the same array.
            if (!changed) return data;
            // The count is unchanged and everything after the pool refers to entries by index, not
            // by byte offset, so the rest is copied as it is.
            out.write(in.readAllBytes());
            return bo.toByteArray();
        }
    }
}
