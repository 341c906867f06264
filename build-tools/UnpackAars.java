/*
 * Walks AAR_DIR for files ending in .aar and, in sorted path order, streams the classes.jar entry
 * of each into extract, which copies every file of that jar under the chosen classes directory.
 * The scope folder that holds an AAR picks the directory: test goes to the third argument, any
 * other scope to the second. Later copies overwrite earlier ones, so the sorted order decides
 * which AAR's copy of a clashing class file is kept.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Puts the classes of Android libraries (AARs) on Maven's class path.
 * Usage: java UnpackAars.java AAR_DIR MAIN_CLASSES TEST_CLASSES
 * AAR_DIR holds one folder per scope (maven-dependency-plugin copy-dependencies with
 * useSubDirectoryPerScope); the classes.jar inside each AAR is extracted into
 * TEST_CLASSES for the "test" scope and into MAIN_CLASSES for every other scope.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path aarDir = Path.of(args[0]);
        // A missing AAR directory ends the run quietly, without the summary line.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.walk(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // For AAR_DIR/test/x.aar the relative path is test/x.aar, whose first element is test;
            // an AAR lying directly in AAR_DIR is matched by its own file name and goes to
            // MAIN_CLASSES.
            boolean test = aarDir.relativize(aar).getName(0).toString().equals("test");
            Path out = Path.of(test ? args[2] : args[1]).toAbsolutePath().normalize();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry classes = zip.getEntry("classes.jar");
                if (classes != null) {
                    try (InputStream in = zip.getInputStream(classes)) {
                        extract(in, out);
                    }
                }
            }
        }
        // The count also includes AARs that had no classes.jar.
        System.out.println("UnpackAars: " + aars.size() + " AARs unpacked");
    }

    static void extract(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path target = out.resolve(e.getName()).normalize();
            Files.createDirectories(target.getParent());
            // Copying from the ZipInputStream reads only the current entry, and REPLACE_EXISTING
            // lets repeated runs and overlapping jars overwrite files.
            Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
