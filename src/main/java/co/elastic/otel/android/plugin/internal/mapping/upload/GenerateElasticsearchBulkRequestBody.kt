/*
 * Turns an R8 mapping file into an Elasticsearch bulk request body as a cacheable Gradle task. It
 * reads the optional mapping file, parses it with R8MappingParser, then writes the entries as
 * NDJSON through NdjsonBulkWriter. The index name goes into each write.
 */
package co.elastic.otel.android.plugin.internal.mapping.upload

import co.elastic.otel.android.plugin.internal.mapping.parsing.R8MappingParser
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.CacheableTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.PathSensitive
import org.gradle.api.tasks.PathSensitivity
import org.gradle.api.tasks.TaskAction

/**
 * Produces the NDJSON request body for the Elasticsearch `_bulk` API from an R8 mapping file.
 */
@CacheableTask
internal abstract class GenerateElasticsearchBulkRequestBody : DefaultTask() {

  /**
   * Optional lets the task run when no mapping exists. PathSensitivity.NONE keys the cache on file
   * content only.
   */
  @get:InputFile
  @get:Optional
  @get:PathSensitive(PathSensitivity.NONE)
  abstract val mappingFile: RegularFileProperty

  @get:Input
  abstract val indexName: Property<String>

  @get:OutputFile
  abstract val requestBodyFile: RegularFileProperty

  @TaskAction
  fun generate() {
    val sourceFile = mappingFile.orNull?.asFile
    // Any existing output is deleted before failing, so no body from an earlier mapping survives.
    if (sourceFile == null || !sourceFile.exists()) {
      val output = requestBodyFile.get().asFile
      if (output.exists() && !output.delete()) {
        throw GradleException("Failed to remove stale bulk request body: ${output.absolutePath}")
      }
      throw GradleException(
        "No R8 mapping file was generated. Ensure R8 minification is enabled for the selected build variant."
      )
    }

    val index = indexName.get()

    logger.lifecycle("Generating Elasticsearch bulk request body (index: $index)")

    // The mapping is fully parsed before the output opens, and use closes the reader even if
    // parsing throws.
    val mappings = sourceFile.bufferedReader().use { reader ->
      R8MappingParser.parse(reader)
    }

    // bufferedWriter overwrites any previous contents of the output file.
    requestBodyFile.get().asFile.bufferedWriter().use { writer ->
      NdjsonBulkWriter.write(writer, index, mappings)
    }

    logger.lifecycle("Wrote bulk request body to: ${requestBodyFile.get().asFile.absolutePath}")
  }
}
