/*
 * Checks that a directory scan yields one ClassSpec per regular .java file, named from the file
 * name alone, and nothing for a path that does not exist.
 */
package net.mineno.visitorgen

import java.io.File
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DirectoryVisitableGeneratorTest {
    @Test
    fun findsJavaFilesOnlyAndNothingInMissingPath() {
        val dir = Files.createTempDirectory("shapes").toFile()
        listOf("Circle.java", "Square.java", "notes.txt").forEach { File(dir, it).writeText("") }
        // A directory whose name ends in .java must still be skipped.
        File(dir, "Sub.java").mkdir()

        assertEquals(setOf(ClassSpec("Circle"), ClassSpec("Square")),
                DirectoryVisitableGenerator(dir.path)().toSet())
        assertEquals(emptyList<ClassSpec>(), DirectoryVisitableGenerator(File(dir, "none").path)())
    }
}
