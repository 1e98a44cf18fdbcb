/*
 * A Gradle task that passes its settings into a Generator builder and runs it, writing visitor
 * sources under the build directory and overwriting existing files.
 */
package net.mineno.visitorgen.gradle

import java.io.File
import net.mineno.visitorgen.ClassSpec
import net.mineno.visitorgen.Generator
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

open class GenerateVisitorTask : DefaultTask() {
    var indentation: String = "    "
    var packageName: String? = null
    var visitorName: String = "Visitor"
    var defaultVisitorName: String? = null
    var visitableGenerator: (() -> Collection<ClassSpec>)? = null

    private fun generatorBuilder(): Generator.Builder {
        // Both checks run only when the task executes, so these values can be set after the task
        // is created. A missing value fails the build with an IllegalStateException.
        val packageName = this.packageName ?: throw IllegalStateException("packageName not set")
        val visitableGenerator =
            this.visitableGenerator ?: throw IllegalStateException("visitableGenerator not set")

        return Generator.builder()
            .indentation(indentation)
            .packageName(packageName)
            .visitorName(visitorName)
            .defaultVisitorName(defaultVisitorName)
            .overwriteExisting(true)
            .outputDir(File("${project.buildDir}/generated-src/visitorgen/main"))
            .visitableGenerator(visitableGenerator)
    }

    @TaskAction
    fun generate() {
        generatorBuilder().build().generate()
        didWork = true
    }
}
