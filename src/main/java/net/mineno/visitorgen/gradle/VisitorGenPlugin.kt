package net.mineno.visitorgen.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginConvention

class VisitorGenPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        val generateVisitor = project.tasks.create("generateVisitor", GenerateVisitorTask::class.java)

        // Requires the Java plugin to be applied first; the path must match the task's output dir
        // so generated files compile with main, and compileJava runs the task first.
        project
            .convention
            .getPlugin(JavaPluginConvention::class.java)
            .sourceSets
            .getByName("main")
            .java
            .srcDir("${project.buildDir}/generated-src/visitorgen/main")
        project.tasks.getByName("compileJava").dependsOn(generateVisitor)
    }
}
