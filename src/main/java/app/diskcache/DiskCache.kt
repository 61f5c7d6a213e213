/*
 * Wraps a DiskLruJournal as a CacheStore. Each caller key is transformed by hashKey before it
 * reaches the journal. The journal's editors and snapshots are wrapped so callers reach entry
 * files by role instead of by index: index 0 is metadata and index 1 is data. A snapshot can open
 * an editor and an editor can open a snapshot, and each result is wrapped again.
 */
package app.diskcache

import okio.B_2
import okio.h_2
import okio.l_2
import tb.G_2

class DiskCache(
    val maxSize: Long,
    val directory: B_2,
    override val fileSystem: l_2,
    dispatcher: G_2,
) : CacheStore {

    /**
     * entryFileCount 2 matches the two file indices that the wrappers read, ENTRY_METADATA and
     * ENTRY_DATA, and maxSize is passed through unchanged.
     */
    private val journal = DiskLruJournal(
        fileSystem = fileSystem,
        directory = directory,
        cacheDispatcher = dispatcher,
        maxSize = maxSize,
        entryCount = 1,
        entryFileCount = 2
    )

    private fun hashKey(key: String): String {
        return h_2.e.d(key).G().m()
    }

    /**
     * edit and get hash the key the same way, so an entry written through edit is found by get
     * with the same caller key. A null from the journal is returned as null.
     */
    override fun edit(key: String): CacheStore.Editor? {
        val journalEditor = journal.edit(hashKey(key))
        return journalEditor?.let { EditorWrapper(it) }
    }

    override fun get(key: String): CacheStore.Snapshot? {
        val journalSnapshot = journal.get(hashKey(key))
        return journalSnapshot?.let { SnapshotWrapper(it) }
    }

    companion object {
        // Each entry holds two files: metadata first, then data
        private const val ENTRY_METADATA = 0
        private const val ENTRY_DATA = 1
    }

    private class SnapshotWrapper(
        private val snapshot: DiskLruJournal.JournalSnapshot,
    ) : CacheStore.Snapshot {

        override val metadata: B_2
            get() = snapshot.source(ENTRY_METADATA)

        override val data: B_2
            get() = snapshot.source(ENTRY_DATA)

        override fun openEditor(): CacheStore.Editor? {
            val editor = snapshot.openEditor()
            return editor?.let { EditorWrapper(it) }
        }

        override fun close() = snapshot.close()
    }

    private class EditorWrapper(
        private val editor: DiskLruJournal.JournalEditor,
    ) : CacheStore.Editor {

        override val metadata: B_2
            get() = editor.source(ENTRY_METADATA)

        override val data: B_2
            get() = editor.source(ENTRY_DATA)

        override fun abort() {
            editor.abort()
        }

        override fun openSnapshot(): CacheStore.Snapshot? {
            val snapshot = editor.openSnapshot()
            return snapshot?.let { SnapshotWrapper(it) }
        }
    }
}
