/*
 * main runs the steps in a fixed order, passing state explicitly: the framework symbol set and the
 * macro map go as arguments, and every output lives under buildDir. Each output directory is
 * deleted and rebuilt, so a rerun starts fresh. AARs must be unpacked before their resources are
 * touched. Macros from every library are gathered before any file is rewritten, because the
 * rewrite strips macro definitions. A single aapt run then compiles the app and library resources
 * and writes R.txt. The library R classes are built from R.txt, and the app R.java is read back
 * for the extra packages.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android resource/AAR step for a Maven build, run as a single-file Java program
 * (java AndroidResources.java ...) by exec-maven-plugin in the generate-sources phase.
 *
 * Args: basedir buildDir aaptExecutable frameworkResApk extraRPackages
 *
 * 0. Copies src/main/java, less the sources listed in out-of-build.txt, to target/included-sources.
 * 1. Unpacks each AAR listed, in Maven's order, in target/aar-main.txt and target/aar-test.txt
 *    (written by maven-dependency-plugin:build-classpath with includeTypes=aar).
 * 2. Copies the classes of each AAR (classes.jar and libs/*.jar) into target/classes (main AARs)
 *    or target/test-classes (test-only AARs), so that kotlinc, javac and surefire see them.
 * 3. Rewrites the AAR resources that Debian's aapt (v1, framework-res of API 29) cannot compile.
 * 4. Runs aapt: R.java for the app and every library package, and the compiled resources APK;
 *    the packages named in extraRPackages (comma separated) get a copy of the app's R.
 * 5. Writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
 */
public class AndroidResources {
  /**
   * Set with -Daar.nofix=true. Besides the rewrites, it also skips dropping newer qualifiers and
   * collecting macros.
   */
  static final boolean NO_FIX = Boolean.getBoolean("aar.nofix"); // debugging only: run aapt on the AAR resources as shipped
  static final int MAX_API = 29; // API level of /usr/share/android-framework-res/framework-res.apk
  /**
   * Matches a resource directory whose name ends in a version qualifier: values-v31 and
   * values-night-v31 give 31 and layout-v21 gives 21, while values-land does not match.
   */
  static final Pattern V_QUALIFIER = Pattern.compile(".*-v(\\d+)$");
  /**
   * Takes the first package attribute in the text and is used for both library and app manifests.
   */
  static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
  /**
   * Matches the spec lines that aapt dump resources prints for package 0x01, capturing type and
   * name; a line for android:attr/textColor yields attr and textColor.
   */
  static final Pattern FW_SPEC = Pattern.compile("spec resource 0x01\\w+ android:(\\w+)/([\\w.]+):");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /**
   * Matches a dimen whose whole body is a percentage, such as 30% or -1.5%p; a plain value like
   * 16dp does not match.
   */
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-\\d.]+%p?)\\s*</dimen>");
  /**
   * Lazy and with DOTALL, so each match ends at the first closing macro tag even when the body
   * spans lines.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
  /**
   * Matches only when format comes before name; the rest of the tag is left as it was.
   */
  static final Pattern ANDROID_ATTR_WITH_FORMAT =
      Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:\\w+)\"");
  /**
   * Matches only the self-closing form whose sole attribute is name.
   */
  static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>");
  /**
   * Covers both a self-closing item and one with a body running to the first closing item tag.
   */
  static final Pattern STYLE_ANDROID_ITEM =
      Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  /**
   * Includes the leading whitespace, so removing a match leaves no stray space in the tag.
   */
  static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

  public static void main(String[] args) throws Exception {
    // Arguments are positional. basedir and buildDir are made absolute so that the paths handed to
    // aapt and written into the properties file hold from any working directory.
    Path base = Path.of(args[0]).toAbsolutePath();
    Path build = Path.of(args[1]).toAbsolutePath();
    String aapt = args[2];
    String frameworkRes = args[3];
    long t0 = System.currentTimeMillis();
    copyIncludedSources(base, build);

    // Only the main AARs are returned for resource work; the test AARs add classes to
    // test-classes, but their resources never reach aapt.
    List<Path> main = unpackAll(build, "aar-main.txt", build.resolve("aar"), build.resolve("classes"));
    unpackAll(build, "aar-test.txt", build.resolve("aar-test"), build.resolve("test-classes"));

    // Read before any rewrite, since fixResources keeps or drops each android: attribute by
    // whether this set holds attr/<name>.
    Set<String> framework = frameworkSymbols(aapt, frameworkRes);
    Map<String, String> macros = new LinkedHashMap<>();
    // The app's own res is the first -S. aapt gives earlier directories precedence, and
    // --auto-add-overlay lets later ones add resources the app does not define.
    List<String> resArgs = new ArrayList<>(List.of("-S", base.resolve("src/main/res").toString()));
    Set<String> packages = new java.util.LinkedHashSet<>();
    // This first pass covers every library before any file is rewritten, so all macro definitions
    // are in the map even though fixResources strips them. A reference in one library can then
    // resolve to a macro defined in another. Newer qualifiers are dropped first, so macros defined
    // only under -v30 and up are never collected.
    for (Path lib : main) {
      Path res = lib.resolve("res");
      if (Files.isDirectory(res) && !NO_FIX) {
        dropNewerQualifiers(res);
        collectMacros(res, macros);
      }
    }
    for (Path lib : main) {
      Path res = lib.resolve("res");
      // A res directory that dropNewerQualifiers emptied, or that shipped empty, is not passed as
      // -S.
      if (Files.isDirectory(res) && !isEmpty(res)) {
        if (!NO_FIX) fixResources(res, framework, macros);
        resArgs.add("-S");
        resArgs.add(res.toString());
      }
    }

    Path gen = build.resolve("generated-sources/aapt");
    // Cleared so that R.java files of packages no longer built do not remain.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = build.resolve("aapt/resources.ap_");
    Files.createDirectories(apk.getParent());
    // -m creates package directories under -J, and --output-text-symbols writes R.txt beside the
    // apk, where the library R step below reads it.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", frameworkRes, "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", apk.getParent().toString()));
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    cmd.addAll(resArgs);
    // inheritIO shows aapt's messages in the build log; a non-zero exit stops the build and
    // reports the full command.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    // aapt's --extra-packages would copy the app's full R (every symbol) into each library package;
    // like the Android Gradle plugin, give each library an R with only its own R.txt symbols, app ids.
    Map<String, String> ids = new java.util.HashMap<>();
    // R.txt lines are type, class, name and value, and the split limit of 4 keeps a styleable
    // array value with spaces in one field. A line "int id toolbar <value>" is stored under the
    // key "id toolbar".
    for (String line : Files.readAllLines(apk.getParent().resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) ids.put(f[1] + " " + f[2], line);
    }
    int missing = 0;
    for (Path lib : main) {
      Path rTxt = lib.resolve("R.txt");
      // A library with no R.txt, or an empty one, declares no symbols and gets no R class.
      if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
      Matcher pm = PACKAGE.matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
      // A library manifest without a package is skipped. When two AARs share a package, only the
      // first in Maven order writes its R, because the set refuses the second add.
      if (!pm.find() || !packages.add(pm.group(1))) continue;
      missing += writeLibraryR(pm.group(1), rTxt, ids, gen);
    }
    // The app manifest must carry a package attribute, since group(1) is read below for the app R
    // path, the copies and the properties file.
    Matcher m = PACKAGE.matcher(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
    m.find();
    String appR = Files.readString(gen.resolve(m.group(1).replace('.', '/')).resolve("R.java"));
    // Each extra package gets the app's full R with only its package line changed. Names are
    // trimmed, so a list like a.b, c.d works, and with no fifth argument no copies are made.
    for (String pkg : args.length > 4 ? args[4].split(",") : new String[0]) {
      Path out = gen.resolve(pkg.trim().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, appR.replace("package " + m.group(1) + ";", "package " + pkg.trim() + ";"));
    }
    // Written under test-classes so it lands on the test classpath; its values are absolute paths
    // into this checkout's build directory.
    Path props = build.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.writeString(props,
        "android_resource_apk=" + apk + "\n"
            + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_custom_package=" + m.group(1) + "\n");
    System.out.printf("[android-resources] %d AARs, %d library R classes (%d library symbols not in the app's table), %d ms%n",
        main.size(), packages.size(), missing, System.currentTimeMillis() - t0);
  }

  /** Copies src/main/java to buildDir/included-sources, leaving out each path listed in out-of-build.txt. */
  static void copyIncludedSources(Path base, Path build) throws IOException {
    // Entries are paths relative to basedir, such as src/main/java/pkg/File.kt, compared as
    // strings using the platform's separator; any trailing # comment is cut off.
    Set<String> out = new HashSet<>();
    Path list = base.resolve("out-of-build.txt");
    if (Files.exists(list))
      for (String line : Files.readAllLines(list))
        if (!line.isBlank() && !line.startsWith("#")) out.add(line.replaceFirst("\\s*#.*$", "").trim());
    Path src = base.resolve("src/main/java");
    Path dest = build.resolve("included-sources");
    // Cleared first so files removed from the source tree, or newly listed, do not linger; this
    // also lets Files.copy below run without a replace option.
    deleteTree(dest);
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        if (out.contains(base.relativize(f).toString())) continue;
        Path t = dest.resolve(src.relativize(f));
        Files.createDirectories(t.getParent());
        Files.copy(f, t);
      }
    }
  }

  /** Writes gen/<pkg>/R.java with the symbols of a library's R.txt and the app's values; returns the count of symbols skipped. */
  static int writeLibraryR(String pkg, Path rTxt, Map<String, String> ids, Path gen) throws IOException {
    // A TreeMap, so the nested classes come out sorted by name and the file is identical from run
    // to run.
    Map<String, StringBuilder> classes = new java.util.TreeMap<>();
    int missing = 0;
    for (String line : Files.readAllLines(rTxt)) {
      String[] f = line.split(" ", 4);
      if (f.length < 4) continue;
      // The library's own type and value are ignored and the app table's are used, so library code
      // reads the ids the compiled apk holds. A symbol the app table lacks is counted and left
      // out.
      String app = ids.get(f[1] + " " + f[2]);
      if (app == null) { missing++; continue; }
      String[] a = app.split(" ", 4);
      // An int[] value has its outer braces and adjacent spaces cut and then re-added, so "{ 1, 2
      // }" stays "{ 1, 2 }".
      String value = a[0].equals("int[]") ? "{ " + a[3].replaceAll("^\\{\\s*|\\s*}$", "") + " }" : a[3];
      // The fields are static but not final, so they are not compile-time constants and cannot
      // serve as switch case labels.
      classes.computeIfAbsent(f[1], k -> new StringBuilder())
          .append("    public static ").append(a[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* generated from R.txt by AndroidResources.java */\npackage ").append(pkg).append(";\n\npublic final class R {\n");
    for (var e : classes.entrySet())
      sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
    return missing;
  }

  /** Unpacks the AARs listed (path-separator separated) in buildDir/listName; copies their classes to classesDir. */
  static List<Path> unpackAll(Path build, String listName, Path into, Path classesDir) throws IOException {
    List<Path> out = new ArrayList<>();
    Path list = build.resolve(listName);
    // A missing or blank list means there are no AARs of that scope.
    if (!Files.exists(list)) return out;
    String text = Files.readString(list).trim();
    if (text.isEmpty()) return out;
    Set<String> skip = new HashSet<>();
    // The test list holds the whole test classpath, so entries also in the main list are skipped;
    // entries are compared after trimming.
    if (listName.equals("aar-test.txt") && Files.exists(build.resolve("aar-main.txt")))
      skip.addAll(List.of(Files.readString(build.resolve("aar-main.txt")).trim().split(java.io.File.pathSeparator)));
    for (String f : text.split(java.io.File.pathSeparator)) {
      if (skip.contains(f.trim())) continue; // the test list is the full list: keep only test-scoped AARs
      Path aar = Path.of(f.trim());
      // The unpack directory is named after the file less its .aar suffix, and it is cleared first
      // so files of an earlier unpack do not remain.
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = into.resolve(name);
      deleteTree(dir);
      unzip(Files.newInputStream(aar), dir);
      Files.createDirectories(classesDir);
      List<Path> jars = new ArrayList<>();
      // classes.jar is unpacked before the sorted libs jars. On a name clash the last jar in that
      // order wins, and a later AAR overwrites classes from an earlier one.
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          jars.addAll(s.filter(x -> x.toString().endsWith(".jar")).sorted().collect(Collectors.toList()));
        }
      }
      for (Path jar : jars) unzip(Files.newInputStream(jar), classesDir);
      out.add(dir);
    }
    return out;
  }

  static void unzip(InputStream in, Path dest) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(in)) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        String n = e.getName();
        // && binds tighter than ||, so directories, the manifest and META-INF .SF and .RSA files
        // are skipped, and directories are created on demand below. Every jar unpacks into the
        // same classes directory, where these per-jar files would overwrite one another.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA"))) continue;
        // Normalizing and then checking the prefix rejects entries such as ../x that would land
        // outside dest.
        Path t = dest.resolve(n).normalize();
        if (!t.startsWith(dest)) throw new IOException("bad zip entry " + n);
        Files.createDirectories(t.getParent());
        // Copies only the current entry's bytes, and REPLACE_EXISTING lets a later jar overwrite
        // an earlier file.
        Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** type/name of every resource in the framework package (android:). */
  static Set<String> frameworkSymbols(String aapt, String fw) throws Exception {
    // stderr is merged into stdout so that one reader drains all output and the process cannot
    // stall on an unread pipe.
    Process p = new ProcessBuilder(aapt, "dump", "resources", fw).redirectErrorStream(true).start();
    Set<String> s = new HashSet<>();
    try (var r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      String line;
      while ((line = r.readLine()) != null) {
        Matcher m = FW_SPEC.matcher(line);
        if (m.find()) s.add(m.group(1) + "/" + m.group(2));
      }
    }
    // Success is judged by whether any symbol was read, not by the exit status.
    p.waitFor();
    if (s.isEmpty()) throw new IllegalStateException("no resources read from " + fw);
    return s;
  }

  /** Resources qualified -v30 and up only apply on newer devices and use framework symbols aapt cannot see. */
  static void dropNewerQualifiers(Path res) throws IOException {
    // Only the top-level directories of res are checked. values-v31 is deleted from the unpacked
    // copy because 31 > MAX_API, while values-v29 is kept.
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.collect(Collectors.toList())) {
        Matcher m = V_QUALIFIER.matcher(d.getFileName().toString());
        if (m.matches() && Integer.parseInt(m.group(1)) > MAX_API) deleteTree(d);
      }
    }
  }

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    for (Path f : xmlFiles(res)) {
      // Macros are taken only from values directories, including qualified ones such as
      // values-night.
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      // A name defined again, in a later file or library, replaces the earlier body.
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  static String resolveMacro(String name, Map<String, String> macros) {
    String v = macros.get(name);
    // Follows a chain only while the whole value is another macro reference, for at most 10 hops.
    // With a = @macro/b and b = @string/x, a resolves to @string/x. An undefined link yields null,
    // and the caller then keeps the reference as written.
    for (int i = 0; v != null && i < 10; i++) {
      Matcher m = MACRO_REF.matcher(v);
      if (!m.matches()) break;
      v = macros.get(m.group(1));
    }
    return v;
  }

  static void fixResources(Path res, Set<String> fw, Map<String, String> macros) throws IOException {
    // Files are rewritten in place in the unpacked copy, not inside the AAR.
    for (Path f : xmlFiles(res)) {
      String s = Files.readString(f);
      String o = s;
      // Decided by the parent directory's name, so values, values-night and values-v21 all count
      // as values files.
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        // aapt2 shorthand <id name=".."/> -> <item type="id" name=".."/>
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        // aapt2 accepts <dimen>30%</dimen>; aapt1 only as an item of type dimen with format fraction
        s = DIMEN_FRACTION.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // aapt2 <macro>: drop the definitions, references are inlined below
        s = MACRO.matcher(s).replaceAll("");
        // <attr format=".." name="android:x"/> in a declare-styleable: aapt1 says "already defined"
        s = ANDROID_ATTR_WITH_FORMAT.matcher(s).replaceAll("<attr name=\"$1\"");
        // styleable entries for framework attrs newer than API 29 (e.g. android:lStar): keep the
        // R.styleable.X_android_y index field the library code reads, via a local attr of that name
        s = replace(s, STYLEABLE_ANDROID_ATTR, m -> fw.contains("attr/" + m.group(1))
            ? m.group() : "<attr name=\"android_" + m.group(1) + "\" format=\"float\"/>");
        // style items that set framework attrs newer than API 29: drop
        s = replace(s, STYLE_ANDROID_ITEM, m -> fw.contains("attr/" + m.group(1)) ? m.group() : "");
      } else {
        // android:x="..." attributes newer than API 29 in layouts, drawables, colors: drop
        s = replace(s, XML_ANDROID_ATTR, m -> fw.contains("attr/" + m.group(1)) ? m.group() : "");
        // aapt1 cannot resolve @id/x before the @+id/x that declares it (aapt2 can): declare at every use
        s = s.replace("\"@id/", "\"@+id/");
      }
      // Runs for every file, values or not, after the definitions above are removed; a macro body
      // is inserted literally.
      s = replace(s, MACRO_REF, m -> {
        String v = resolveMacro(m.group(1), macros);
        return v == null ? m.group() : v;
      });
      // Only changed files are written, so the others keep their timestamps.
      if (!s.equals(o)) Files.writeString(f, s);
    }
  }

  /**
   * Gets the live Matcher for each match, so the replacement can depend on its groups.
   */
  interface Rep { String apply(Matcher m); }

  /**
   * The replacement text is quoted, so $ and backslashes in it are not read as group references.
   */
  static String replace(String s, Pattern p, Rep r) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // Sorted, so files are handled in a fixed order that also decides which duplicate macro
      // definition wins within a library; the suffix test applies at any depth.
      return s.filter(x -> x.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
  }

  static boolean isEmpty(Path dir) throws IOException {
    // True only when the directory has no entries at all; the listing stream is closed.
    try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
  }

  static void deleteTree(Path d) throws IOException {
    // A missing directory is not an error.
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse order puts each path after its children, because a/b sorts after a, so contents
      // are deleted before the directory holding them.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
