/*
 * Applies the java plugin and this plugin to a throwaway Gradle project, then checks how the
 * generateVisitor task is wired in and what one run of it writes.
 */
package net.mineno.visitorgen.gradle

import java.io.File
import java.nio.file.Files
import net.mineno.visitorgen.ClassSpec
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class VisitorGenPluginTest {
    @Test
    fun pluginAddsTaskThatWritesIntoMainSources() {
        val project = ProjectBuilder.builder()
                .withProjectDir(Files.createTempDirectory("project").toFile()).build()
        project.pluginManager.apply("java")
        project.pluginManager.apply("net.mineno.visitorgen")

        // The plugin must add this directory to the main Java sources and make compileJava depend
        // on the task.
        val generated = File(project.buildDir, "generated-src/visitorgen/main")
        val main = project.convention.getPlugin(JavaPluginConvention::class.java)
                .sourceSets.getByName("main")
        assertTrue(generated in main.java.srcDirs)

        val task = project.tasks.getByName("generateVisitor") as GenerateVisitorTask
        assertTrue(task in project.tasks.getByName("compileJava").taskDependencies.getDependencies(null))
        // With nothing configured, the task's single action fails with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { task.actions.single().execute(task) }

        task.packageName = "p"
        task.defaultVisitorName = "DefaultVisitor"
        // The visitables come from a lambda instead of from source files on disk.
        task.visitableGenerator = { listOf(ClassSpec("q.Foo")) }
        task.actions.single().execute(task)
        // Output lands under the generated directory, in the subdirectory for package p.
        assertTrue("void visit(Foo foo);" in File(generated, "p/Visitor.java").readText())
        assertTrue(File(generated, "p/DefaultVisitor.java").exists())
    }
}
