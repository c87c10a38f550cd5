/*
 * Registers one task that turns the release R8 mapping under the build directory into an NDJSON
 * bulk body at the build directory root.
 */
package co.elastic.otel.android.plugin

import co.elastic.otel.android.plugin.internal.mapping.upload.GenerateElasticsearchBulkRequestBody
import org.gradle.api.Plugin
import org.gradle.api.Project

/** Registers the task that writes the release mapping as a `_bulk` body. */
class MappingPlugin : Plugin<Project> {
  override fun apply(project: Project) {
    val build = project.layout.buildDirectory
    // Registration is lazy, so this block sets the task's inputs only when the task is first
    // realized.
    project.tasks.register("generateElasticsearchBulkRequestBody", GenerateElasticsearchBulkRequestBody::class.java) {
      it.mappingFile.set(build.file("outputs/mapping/release/mapping.txt"))
      it.indexName.set("android-mapping")
      it.requestBodyFile.set(build.file("bulk-request-body.ndjson"))
    }
  }
}
