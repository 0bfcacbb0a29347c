#!/usr/bin/env python3
"""The resource step of the Maven build (there is no Gradle here).

Puts each unpacked AAR's classes.jar on the class path (target/classes), rewrites the AARs' res/ for Debian's
aapt 1, packages the app's res/, manifest and assets with them into target/resources.ap_, generates R for the
app and for each library package, and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AARS = os.path.join(T, "aars")
LIBRES = os.path.join(T, "aapt", "libres")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src/main/assets")


def unpack_aars():
    for aar in glob.glob(os.path.join(T, "aar-files", "*.aar")):
        out = os.path.join(AARS, os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out, [n for n in z.namelist() if n == "classes.jar" or n == "AndroidManifest.xml"
                                   or n.startswith("res/") or n.startswith("libs/")])


def unpack_classes(aars):
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])


def rewrite_lib_res(aars):
    """Rewrites modern library res/ into what aapt 1 (framework API 29) reads."""
    shutil.rmtree(LIBRES, ignore_errors=True)
    macros, files = {}, []
    for aar in aars:
        res = os.path.join(aar, "res")
        if not os.path.isdir(res):
            continue
        out = os.path.join(LIBRES, os.path.basename(aar))
        for folder in os.listdir(res):
            m = re.search(r"-v(\d+)$", folder)
            if m and int(m.group(1)) >= 30:
                continue
            for f in glob.glob(os.path.join(res, folder, "*")):
                dest = os.path.join(out, folder, os.path.basename(f))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy(f, dest)
                if dest.endswith(".xml"):
                    files.append(dest)
    for f in files:
        text = open(f, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        if "/layout" in f:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


# Framework attributes newer than aapt 1's framework (API 29): dropped from the library res above, then put back
# into the generated styleables with their real ids, which the API 35 framework under Robolectric has.
NEW_FRAMEWORK_ATTRS = {"lStar": 0x01010647}


def restore_new_framework_attrs(aars, gen):
    styleables = {}
    for aar in aars:
        for f in glob.glob(os.path.join(aar, "res", "values", "*.xml")):
            text = open(f, encoding="utf-8").read()
            for name, body in re.findall(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', text, re.S):
                for attr in NEW_FRAMEWORK_ATTRS:
                    if f'<attr name="android:{attr}"' in body:
                        styleables.setdefault(name, set()).add(attr)
    for java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(java, encoding="utf-8").read()
        for name, attrs in styleables.items():
            m = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % name, text)
            if not m:
                continue
            old = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
            new = sorted(old + [NEW_FRAMEWORK_ATTRS[a] for a in attrs])
            text = text.replace(m.group(0), "public static final int[] %s = { %s };" % (name, ", ".join("0x%08x" % i for i in new)))
            text = re.sub(r"public static final int %s_(\w+) = (\d+);" % name,
                          lambda f: "public static final int %s_%s = %d;" % (name, f.group(1), new.index(old[int(f.group(2))])), text)
            fields = "".join("        public static final int %s_android_%s = %d;\n" % (name, a, new.index(NEW_FRAMEWORK_ATTRS[a])) for a in attrs)
            text = text.replace("public static final int[] %s = {" % name, fields.lstrip() + "        public static final int[] %s = {" % name, 1)
        open(java, "w", encoding="utf-8").write(text)


def package_of(aar):
    manifest = os.path.join(aar, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        return m.group(1) if m else None


def main():
    unpack_aars()
    aars = sorted(d for d in glob.glob(os.path.join(AARS, "*")) if os.path.isdir(d))
    stamp = os.path.join(T, "classes", ".aars")
    listing = "\n".join(aars)
    if not os.path.exists(stamp) or open(stamp).read() != listing:
        unpack_classes(aars)
        rewrite_lib_res(aars)
        open(stamp, "w").write(listing)
    gen = os.path.join(T, "generated-sources", "r")
    inputs = listing + "".join(f"\n{p} {os.path.getmtime(p)}" for d in ("src/main/res", "src/main/assets")
                               for p in sorted(glob.glob(os.path.join(ROOT, d, "**"), recursive=True)) + [MANIFEST])
    packaged = os.path.join(T, "resources.inputs")
    if os.path.isdir(gen) and os.path.exists(packaged) and open(packaged).read() == inputs:
        return write_test_config()
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = sorted({p for p in map(package_of, aars) if p})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", os.path.join(ROOT, "src/main/res")]
    for lib in sorted(glob.glob(os.path.join(LIBRES, "*"))):
        cmd += ["-S", os.path.join(lib)]
    cmd += ["-A", ASSETS, "-I", FRAMEWORK, "-F", os.path.join(T, "resources.ap_"), "-J", gen,
            "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    restore_new_framework_attrs(aars, gen)
    open(packaged, "w").write(inputs)
    write_test_config()


def write_test_config():
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={T}/resources.ap_\n"
                f"android_merged_manifest={MANIFEST}\n"
                f"android_merged_assets={ASSETS}\n"
                "android_custom_package=com.talririx.speedyclean\n")


if __name__ == "__main__":
    main()
