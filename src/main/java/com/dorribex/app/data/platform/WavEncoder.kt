/*
 * Builds a complete WAV file in one array. It writes the header fields in order, using local
 * helpers that advance a shared position, then appends each sample as two little-endian bytes. All
 * sizes come from the sample count. For example, 1000 samples at 16000 Hz give dataSize 2000,
 * chunkSize 2036, byteRate 32000 and a 2044-byte result.
 */
package com.dorribex.app.data.platform

/**
 * Encodes samples as WAV: standard 44-byte PCM RIFF/WAVE header, mono,
 * little-endian, 16-bit signed PCM.
 */
fun encodeWavPcm16(samples: ShortArray, sampleRate: Int): ByteArray {
    val numChannels = 1
    val bitsPerSample = 16
    val bytesPerSample = bitsPerSample / 8
    val blockAlign = numChannels * bytesPerSample
    val byteRate = sampleRate * blockAlign
    val dataSize = samples.size * bytesPerSample
    // 36 counts the header bytes after the RIFF size field: the 44-byte header minus "RIFF" and
    // the size field itself.
    val chunkSize = 36 + dataSize

    val out = ByteArray(44 + dataSize)
    var pos = 0

    fun writeAscii(s: String) {
        for (ch in s) out[pos++] = ch.code.toByte()
    }

    fun writeIntLe(v: Int) {
        out[pos++] = (v and 0xFF).toByte()
        out[pos++] = (v shr 8 and 0xFF).toByte()
        out[pos++] = (v shr 16 and 0xFF).toByte()
        out[pos++] = (v shr 24 and 0xFF).toByte()
    }

    fun writeShortLe(v: Int) {
        out[pos++] = (v and 0xFF).toByte()
        out[pos++] = (v shr 8 and 0xFF).toByte()
    }

    writeAscii("RIFF")
    writeIntLe(chunkSize)
    writeAscii("WAVE")
    writeAscii("fmt ")
    writeIntLe(16) // subchunk size
    writeShortLe(1) // PCM
    writeShortLe(numChannels)
    writeIntLe(sampleRate)
    writeIntLe(byteRate)
    writeShortLe(blockAlign)
    writeShortLe(bitsPerSample)
    writeAscii("data")
    writeIntLe(dataSize)
    for (s in samples) {
        out[pos++] = (s.toInt() and 0xFF).toByte()
        out[pos++] = (s.toInt() shr 8 and 0xFF).toByte()
    }
    return out
}
