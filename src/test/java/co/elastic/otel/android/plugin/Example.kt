// ProjectBuilder stands in for a Gradle build.
package co.elastic.otel.android.plugin

import java.io.File
import org.gradle.testfixtures.ProjectBuilder

fun main(args: Array<String>) {
  val project = ProjectBuilder.builder().withProjectDir(File(args[0])).build()
  project.plugins.apply(MappingPlugin::class.java)
  val task = project.tasks.getByName("generateElasticsearchBulkRequestBody")
  // Runs each task action directly and in order, outside Gradle's task graph, so an action's
  // exception reaches the caller.
  task.actions.forEach { it.execute(task) }
}
