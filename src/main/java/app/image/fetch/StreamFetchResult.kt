/*
 * Holds a fetched image stream together with its MIME type and data source, compared by value
 * across all three fields.
 */
package app.image.fetch

import image.svg.DataSource
import image.svg.ImageSource

class StreamFetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : FetchResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamFetchResult) return false

        if (source != other.source) return false
        if (mimeType != other.mimeType) return false
        if (dataSource != other.dataSource) return false

        return true
    }

    /**
     * Hashes the same three fields with the usual multiplier of 31, so equal results get equal
     * hashes. A null mimeType contributes 0.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
