package com.torsavex.galaxy.common.base

import java.util.Collections
import java.util.LinkedList

/**
 * @Description: 字节编码池
 */
class ByteArrayPool(mSizeLimit: Int) {
    /** The list of buffers, sorted from less to more size.   */
    private val sizeSortedBuffers: MutableList<ByteArray>

    /** A list of the buffers sorted from eldest to most recently used.  */
    private val lruBuffers: MutableList<ByteArray>

    /** How much size (in bytes) is Currently in sizeSortedBuffers and lruBuffers.  */
    private var currentSize = 0

    /** The max size (in bytes) of the buffer pool before remove an entry node.  */
    private val sizeLimit: Int

    /**
     * Evicts the least recently returned buffers first until the pooled total is at most maxSize.
     */
    private fun trimToSize(maxSize: Int) {
        while (currentSize > maxSize) {
            val buffer = lruBuffers.removeAt(0)
            sizeSortedBuffers.remove(buffer)
            currentSize -= buffer.size
        }
    }

    /**
     * Acquires the buffer, by asking exist buffer is adaptive.
     * If there is one, then return it, otherwise, return a new buffer.
     * @param len the length of buffer which is needed
     * @return the buffer which is fill
     */
    @Synchronized
    fun getBuffer(len: Int): ByteArray {
        // Takes the smallest pooled buffer of at least len bytes, which may be larger. With 16-
        // and 64-byte buffers pooled, getBuffer(20) returns the 64-byte one, so callers must not
        // rely on buffer.size.
        for (i in sizeSortedBuffers.indices) {
            val buffer = sizeSortedBuffers[i]
            if (buffer.size >= len) {
                currentSize -= buffer.size
                sizeSortedBuffers.removeAt(i)
                lruBuffers.remove(buffer)
                return buffer
            }
        }
        // A new buffer is not counted in currentSize until it is returned.
        return ByteArray(len)
    }

    /**
     * Removes all the buffer from the pool.
     */
    @Synchronized
    fun clear() {
        trimToSize(0)
    }

    /**
     * Returns the buffer to the pool, by add it to the buffer queue according to the size.
     * @param buf buffer which is fill
     * @return true if the buffer was added to the pool.
     */
    @Synchronized
    fun returnBuffer(buf: ByteArray?): Boolean {
        // Does not contain the buffer if the buf is larger than sizeLimit. A null buffer (none
        // was taken) is ignored.
        if (buf == null || buf.size > sizeLimit) {
            // Buffers larger than the whole pool limit are never kept.
            return false
        }
        lruBuffers.add(buf)
        var pos = Collections.binarySearch(sizeSortedBuffers, buf,
            SIZE_COMPARATOR
        )
        if (pos < 0) {
            // Converts a miss into its insertion point: pos -3 means index 2. This keeps
            // sizeSortedBuffers ordered by size.
            pos = -pos - 1
        }
        sizeSortedBuffers.add(pos, buf)
        currentSize += buf.size
        // Only older buffers are evicted here: buf alone fits within sizeLimit, so it always
        // stays.
        trimToSize(sizeLimit)
        return true
    }

    companion object {
        /**
         * Subtraction cannot overflow because array sizes are never negative.
         */
        private val SIZE_COMPARATOR: Comparator<ByteArray> =
            Comparator { lhs, rhs -> lhs.size - rhs.size }
    }

    /**
     * Constructor for ByteArrayPool class.
     * @param mSizeLimit the max size of the buffer pool
     */
    init {
        lruBuffers = LinkedList()
        sizeSortedBuffers = ArrayList(64)
        this.sizeLimit = mSizeLimit
    }
}
