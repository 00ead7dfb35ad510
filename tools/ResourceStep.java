/*
 * Runs as a single-file program that prepares Android resources for compiling and testing, and
 * does nothing when a SHA-256 over its inputs matches the one stored from the last complete run.
 * main assigns the static paths first, then runs these steps in order: unpack the AARs, declare
 * every @+id name in a generated ids.xml, run aapt once to learn the resource types, write a
 * public.xml that pins ids, run aapt again for the real output, then write the library R classes
 * and the properties file. The static paths are read by unpackAar, publicPins and writeLibraryRs,
 * so those methods only work after main has set them. Each generated file must be written before
 * the aapt run that reads it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Resource step of the build (run by Maven in generate-sources, see pom.xml).
 * Unpacks the AAR dependencies (classes, res, assets), compiles all resources with
 * Debian's aapt (v1) into target/android/resources.ap_, writes the R classes and the
 * test_config.properties that Robolectric reads. Usage: java ResourceStep.java BASEDIR
 */
public class ResourceStep {
    static final String APP_PACKAGE = "rs.lorradex.control";
    /**
     * Passed to aapt with -I, so android: references and platform attributes resolve against this
     * package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace of the inline aapt:attr elements that extractInlineResources lifts out.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /** Library whose R class is kept in src/main/java with fixed ids. */
    static final String FIXED_R_PACKAGE = "androidx.cardview";

    /**
     * Set only in main and read by the helpers; everything below work and genSrc is deleted and
     * rebuilt on each run that does not return early.
     */
    static Path base, target, work, genSrc;

    record Aar(Path file, String name) {}

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        work = target.resolve("android");
        genSrc = target.resolve("generated-sources/r");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");

        List<Path> runtime = readList(target.resolve("aars-runtime.txt"));
        List<Path> test = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked only once, into target/classes with the runtime ones.
        test.removeAll(runtime);

        // The tool's own source is part of the hash, so editing this step forces a full rebuild
        // even when the resources are unchanged.
        String hash = hash(runtime, test, manifest, appRes, base.resolve("tools/ResourceStep.java"));
        Path hashFile = work.resolve("input.sha256");
        Path testConfig = target.resolve("test-classes/com/android/tools/test_config.properties");
        // A matching hash alone is not enough: if resources.ap_ or the properties file has been
        // deleted, everything is built again.
        if (Files.exists(hashFile) && Files.readString(hashFile).equals(hash)
                && Files.exists(work.resolve("resources.ap_")) && Files.exists(testConfig)) {
            return; // inputs unchanged
        }
        // Clearing both trees keeps unpacked files and R classes from AARs that were removed from
        // the lists. It also deletes the old hash file, which lives under work.
        deleteTree(work);
        deleteTree(genSrc);
        Files.createDirectories(genSrc);

        // 1. Unpack every AAR: classes, res (rewritten for aapt v1), assets, R.txt, package.
        Path assets = Files.createDirectories(work.resolve("assets"));
        List<Path> resDirs = new ArrayList<>();
        Map<String, List<String>> librarySymbols = new LinkedHashMap<>();
        // Runtime AARs go first, so their res folders get the lower index prefixes and appear
        // before the test ones in the -S list.
        for (Path aar : runtime) {
            unpackAar(aar, target.resolve("classes"), assets, resDirs, librarySymbols);
        }
        for (Path aar : test) {
            unpackAar(aar, target.resolve("test-classes"), assets, resDirs, librarySymbols);
        }

        // 2. Declare every @+id/ name, so that forward @id/ references resolve.
        Path genRes = work.resolve("gen-res");
        Path genValues = Files.createDirectories(genRes.resolve("values"));
        // aapt gives precedence to the leftmost -S directory on a clash, so the app's own
        // resources override library ones, and gen-res comes before the libraries.
        List<Path> allRes = new ArrayList<>(List.of(appRes, genRes));
        allRes.addAll(resDirs);
        // Also maps R field names back to value names with dots (style Base_CardView -> Base.CardView).
        TreeSet<String> ids = new TreeSet<>();
        Map<String, String> dotted = new HashMap<>();
        // Every "@+id/name" in any XML file (layouts, menus and so on) counts, and the TreeSet
        // declares each name once however often it appears.
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        Pattern dottedName = Pattern.compile("\\sname=\"([^\"]*\\.[^\"]*)\"");
        for (Path dir : allRes) {
            for (Path xml : xmlFiles(dir)) {
                String text = Files.readString(xml);
                Matcher m = newId.matcher(text);
                while (m.find()) {
                    ids.add(m.group(1));
                }
                // Only values, values-v21 and similar folders hold resource names with dots; if
                // two names differ only in dot or underscore, the last file read sets the mapping.
                if (xml.getParent().getFileName().toString().startsWith("values")) {
                    m = dottedName.matcher(text);
                    while (m.find()) {
                        dotted.put(m.group(1).replace('.', '_'), m.group(1));
                    }
                }
            }
        }
        // ids.xml lands in gen-res/values, which is in allRes, so both aapt runs see the
        // declarations.
        writeValues(genValues.resolve("ids.xml"), ids.stream()
                .map(id -> "<item type=\"id\" name=\"" + id + "\"/>").collect(Collectors.toList()));

        // 3. First aapt run lists the resource types; then public.xml pins the fixed R ids.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "21", "--target-sdk-version", "34", "-M", manifest.toString(),
                "-I", FRAMEWORK, "-A", assets.toString()));
        for (Path dir : allRes) {
            aapt.addAll(List.of("-S", dir.toString()));
        }
        Path firstRun = Files.createDirectories(work.resolve("first-run"));
        run(aapt, "-J", firstRun.toString(), "--output-text-symbols", firstRun.toString());
        TreeSet<String> types = new TreeSet<>();
        Map<String, String> firstEntry = new HashMap<>();
        // R.txt lines look like "int attr foo 0x7f010000". "int[]" lines and the int entries of
        // styleable are skipped because they are not resource types.
        for (String line : Files.readAllLines(firstRun.resolve("R.txt"))) {
            String[] p = line.split(" ");
            if (p[0].equals("int") && !p[1].equals("styleable")) {
                types.add(p[1]);
                // putIfAbsent keeps the first name listed for each type. R.txt uses underscores,
                // so a dotted name found above is restored, because public.xml needs the resource
                // name.
                firstEntry.putIfAbsent(p[1], dotted.getOrDefault(p[2], p[2]));
            }
        }
        // public.xml must exist before the second run, which is the run that applies the pins.
        writeValues(genValues.resolve("public.xml"), publicPins(types, firstEntry, dotted));

        // 4. The real run: resources.ap_, the app's R and the symbols for the library R classes.
        Path apk = work.resolve("resources.ap_");
        run(aapt, "-J", genSrc.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString());
        // This reads the R.txt of the second run, so the library classes get the pinned ids and
        // not the ones from the first run.
        writeLibraryRs(librarySymbols, Files.readAllLines(work.resolve("R.txt")));

        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
        // Written last. A failure earlier leaves no hash file, because deleteTree removed it, so
        // the next build starts again from scratch.
        Files.writeString(hashFile, hash);
        System.out.println("ResourceStep: " + (runtime.size() + test.size()) + " AARs, " + apk);
    }

    static List<Path> readList(Path file) throws IOException {
        // A missing or blank file gives an empty list. Otherwise the text is split on the platform
        // path separator, so "a.aar:b.aar" on Unix gives two paths.
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        return text.isEmpty() ? new ArrayList<>()
                : Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static String hash(List<Path> runtime, List<Path> test, Path manifest, Path appRes, Path tool) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The AAR lists count only as path text, so an AAR that changes in place under the same
        // path does not change the hash.
        md.update((runtime + "|" + test).getBytes(StandardCharsets.UTF_8));
        List<Path> files = new ArrayList<>(List.of(manifest, tool));
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> s = Files.walk(appRes)) {
                // Sorting makes the hash independent of walk order. Each file adds its path and
                // then its bytes, and a file that is not there adds only its path.
                s.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
        }
        for (Path f : files) {
            md.update(f.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.isRegularFile(f)) {
                md.update(Files.readAllBytes(f));
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void unpackAar(Path aar, Path classes, Path assets, List<Path> resDirs,
                          Map<String, List<String>> librarySymbols) throws Exception {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        // The prefix is the number of res folders collected so far, so two AARs with the same file
        // name still unpack into separate folders, for example "2-name".
        Path res = work.resolve("res/" + resDirs.size() + "-" + name);
        String pkg = null;
        List<String> symbols = List.of();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(e)) {
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(in, classes);
                    } else if (n.startsWith("res/")) {
                        copy(in, res.resolve(n.substring(4)));
                    } else if (n.startsWith("assets/")) {
                        copy(in, assets.resolve(n.substring(7)));
                    } else if (n.equals("R.txt")) {
                        symbols = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                                .filter(l -> !l.isBlank()).collect(Collectors.toList());
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        // With no package attribute pkg stays null, and the library gets no R
                        // class.
                        pkg = m.find() ? m.group(1) : null;
                    }
                }
            }
        }
        if (Files.isDirectory(res)) {
            for (Path xml : xmlFiles(res)) {
                // Resources are rewritten in place before the folder joins the -S list, so aapt
                // only ever sees the rewritten files.
                rewriteForAapt1(xml);
            }
            resDirs.add(res);
        }
        // Symbols are grouped by package, so AARs that share a package feed one R class; the
        // TreeSet in writeLibraryRs removes repeated fields. The fixed package is left out because
        // its R is kept in the sources.
        if (pkg != null && !symbols.isEmpty() && !pkg.equals(FIXED_R_PACKAGE)) {
            librarySymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(symbols);
        }
    }

    static void unzipJar(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // META-INF is skipped except services, so ServiceLoader registrations stay on the
            // classpath. REPLACE_EXISTING in copy means a later jar overwrites a class of the same
            // name.
            boolean skip = e.isDirectory() || n.endsWith("module-info.class")
                    || (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/"));
            if (!skip) {
                copy(zin, dir.resolve(n));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Rewrites what aapt v1 rejects in resources made for aapt2. */
    static void rewriteForAapt1(Path xml) throws Exception {
        String text = Files.readString(xml);
        // There are three rewrites. <id name="x"/> becomes an id item. The format is dropped from
        // android: attr declarations written either way round, so <attr format="color"
        // name="android:textColor"/> becomes <attr name="android:textColor"/>.
        String out = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
        if (!out.equals(text)) {
            Files.writeString(xml, out);
        }
        // A plain text test; the DOM pass runs only for files that mention aapt:attr.
        if (out.contains("aapt:attr")) {
            extractInlineResources(xml);
        }
    }

    /** Moves each inline {@code <aapt:attr name="android:x">child</aapt:attr>} into a file of its own. */
    static void extractInlineResources(Path xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(xml.toFile());
        // The resource type comes from the folder name before its first '-', so drawable-v24 gives
        // drawable.
        String type = xml.getParent().getFileName().toString().split("-")[0];
        String name = xml.getFileName().toString().replaceFirst("\\.xml$", "");
        NodeList found = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        List<Element> inline = new ArrayList<>();
        for (int i = 0; i < found.getLength(); i++) {
            inline.add((Element) found.item(i));
        }
        // getElementsByTagNameNS lists elements in document order, so a nested aapt:attr comes
        // after its ancestor. Reversing the list handles it first, and its reference is already in
        // place when the outer child is copied out.
        Collections.reverse(inline); // innermost first
        int count = 0;
        for (Element attr : inline) {
            Element child = null;
            for (Node n = attr.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    child = (Element) n;
                }
            }
            // The new files are named after the source file plus a counter, for example ic_x__0
            // and ic_x__1, and sit beside it in the same folder.
            String childName = name + "__" + count++;
            Document part = f.newDocumentBuilder().newDocument();
            Element root = (Element) part.importNode(child, true);
            // The copied element loses the android prefix declared on the original root, so it is
            // declared again on the new root.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            part.appendChild(root);
            writeXml(part, xml.resolveSibling(childName + ".xml"));
            Element parent = (Element) attr.getParentNode();
            // The aapt:attr name (for example "android:drawable") becomes an android attribute on
            // the parent that points to the new file, such as "@drawable/ic_x__0".
            parent.setAttributeNS(ANDROID_NS, attr.getAttribute("name"), "@" + type + "/" + childName);
            parent.removeChild(attr);
        }
        writeXml(doc, xml);
    }

    static void writeXml(Document doc, Path to) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(to.toFile()));
    }

    /**
     * Pins every id of the fixed R class, and one entry of every other type at a free type id >= 2:
     * aapt v1 requires type 1 to be attr or empty, and fills unpinned types from type 1.
     */
    static List<String> publicPins(Set<String> types, Map<String, String> firstEntry, Map<String, String> dotted)
            throws IOException {
        String fixed = Files.readString(base.resolve("src/main/java/" + FIXED_R_PACKAGE.replace('.', '/') + "/R.java"));
        List<String> pins = new ArrayList<>();
        Set<Integer> usedTypeIds = new HashSet<>();
        // Splitting on the class keyword gives the text before the first class as chunk 0, which
        // is skipped. Each later chunk starts with the type name.
        String[] chunks = fixed.split("static final class ");
        for (String chunk : Arrays.asList(chunks).subList(1, chunks.length)) {
            String type = chunk.substring(0, chunk.indexOf(' '));
            if (type.equals("styleable")) {
                continue;
            }
            Matcher field = Pattern.compile("int (\\w+) = (\\d+);").matcher(chunk);
            while (field.find()) {
                int id = Integer.parseInt(field.group(2));
                // Bits 16 to 23 of an id are its type id, so 0x7f030005 marks type 3 as taken.
                usedTypeIds.add((id >> 16) & 0xff);
                pins.add(pin(type, dotted.getOrDefault(field.group(1), field.group(1)), id));
            }
            // Types covered by the fixed R are pinned by all their ids and must not get a second
            // type pin below.
            types.remove(type);
        }
        int typeId = 2;
        for (String type : types) {
            while (usedTypeIds.contains(typeId)) {
                typeId++;
            }
            // Types are taken in alphabetical order, from the TreeSet main passes in. With type
            // ids 1 and 3 taken, the first remaining type gets 0x7f020000 and the next gets
            // 0x7f040000, each for its first entry.
            pins.add(pin(type, firstEntry.get(type), 0x7f000000 | (typeId++ << 16)));
        }
        return pins;
    }

    static String pin(String type, String name, int id) {
        // %08x pads to eight hex digits, so 0x7f020000 stays in full.
        return String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>", type, name, id);
    }

    static void writeValues(Path file, List<String> items) throws IOException {
        Files.writeString(file, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n    "
                + String.join("\n    ", items) + "\n</resources>\n");
    }

    /** Writes each library's R with its own R.txt symbols and the ids aapt gave them in the app. */
    static void writeLibraryRs(Map<String, List<String>> librarySymbols, List<String> appSymbols) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : appSymbols) {
            // The limit of 4 keeps a value with spaces, such as the braces of an int[] styleable,
            // in p[3]. Lookups use the key "type name".
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], p[3]);
        }
        for (Map.Entry<String, List<String>> lib : librarySymbols.entrySet()) {
            Map<String, TreeSet<String>> fields = new TreeMap<>();
            for (String line : lib.getValue()) {
                String[] p = line.split(" ", 4);
                // A library symbol that the app's R.txt does not list gets no field in the library
                // R.
                String value = values.get(p[1] + " " + p[2]);
                if (value != null) {
                    fields.computeIfAbsent(p[1], k -> new TreeSet<>())
                            .add("public static final " + p[0] + " " + p[2] + " = " + value + ";");
                }
            }
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            // TreeMap and TreeSet order the types and fields by name, so the same inputs produce
            // the same file.
            fields.forEach((type, list) -> java.append("    public static final class ").append(type).append(" {\n        ")
                    .append(String.join("\n        ", list)).append("\n    }\n"));
            java.append("}\n");
            Path file = genSrc.resolve(lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        // A missing folder gives an empty list; the result is sorted so files are processed in a
        // stable order.
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static void run(List<String> command, String... more) throws Exception {
        List<String> cmd = new ArrayList<>(command);
        cmd.addAll(List.of(more));
        // inheritIO sends aapt's messages to the build output. A nonzero exit throws, which ends
        // main before the hash is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed (exit " + p.exitValue() + ")");
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order visits children before their parent folder, because Files.delete
                // fails on a directory that is not empty.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }
}
