package co.elastic.otel.android.plugin.internal.mapping.upload

import co.elastic.otel.android.plugin.internal.mapping.parsing.ClassMapping
import groovy.json.JsonOutput
import java.io.Writer

/**
 * Writes class mappings as an Elasticsearch `_bulk` body: an index action and a document per class.
 */
internal object NdjsonBulkWriter {

  fun write(writer: Writer, index: String, mappings: List<ClassMapping>) {
    val action = JsonOutput.toJson(mapOf("index" to mapOf("_index" to index)))
    for (mapping in mappings) {
      val document = mapOf(
        "original" to mapping.original,
        "obfuscated" to mapping.obfuscated,
        "members" to mapping.members,
      )
      writer.write("$action\n${JsonOutput.toJson(document)}\n")
    }
  }
}
