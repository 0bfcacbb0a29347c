/*
 * Converts amounts between bit and byte units in decimal (1000) and binary (1024) steps. Each unit
 * stores its size in bits, and every conversion method passes that size and the target unit's size
 * to convert. The suffix extension gives each unit its display label. The scale constants at the
 * end are compile-time constants, so the enum can refer to them even though they are declared
 * after it.
 */
package com.talririx.speedyclean.util

/**
 * scale is the number of bits in one unit, for example 8,000 for KILOBYTE.
 */
enum class StorageUnit(private val scale: Double) {
    // Bit units
    BIT(BIT_SCALE),
    KILOBIT(KILOBIT_SCALE),
    MEGABIT(MEGABIT_SCALE),
    GIGABIT(GIGABIT_SCALE),
    TERABIT(TERABIT_SCALE),
    PETABIT(PETABIT_SCALE),

    // Binary bit units
    KIBIBIT(KIBIBIT_SCALE),
    MEBIBIT(MEBIBIT_SCALE),
    GIBIBIT(GIBIBIT_SCALE),
    TEBIBIT(TEBIBIT_SCALE),
    PEBIBIT(PEBIBIT_SCALE),

    // Byte units
    BYTE(BYTE_SCALE),
    KILOBYTE(KILOBYTE_SCALE),
    MEGABYTE(MEGABYTE_SCALE),
    GIGABYTE(GIGABYTE_SCALE),
    TERABYTE(TERABYTE_SCALE),
    PETABYTE(PETABYTE_SCALE),

    // Binary byte units
    KIBIBYTE(KIBIBYTE_SCALE),
    MEBIBYTE(MEBIBYTE_SCALE),
    GIBIBYTE(GIBIBYTE_SCALE),
    TEBIBYTE(TEBIBYTE_SCALE),
    PEBIBYTE(PEBIBYTE_SCALE);

    /**
     * Truncates toward zero to a whole bit count: KILOBYTE.toBits(1.5) gives 1.5 × 8,000 = 12,000.
     */
    fun toBits(amount: Double) = convert(amount, BIT_SCALE, scale).toLong()

    // bit conversions
    fun toKilobit(amount: Double) = convert(amount, KILOBIT_SCALE, scale)
    fun toMegabit(amount: Double) = convert(amount, MEGABIT_SCALE, scale)
    fun toGigabit(amount: Double) = convert(amount, GIGABIT_SCALE, scale)
    fun toTerabit(amount: Double) = convert(amount, TERABIT_SCALE, scale)
    fun toPetabit(amount: Double) = convert(amount, PETABIT_SCALE, scale)

    // binary bit conversions
    fun toKibibit(amount: Double) = convert(amount, KIBIBIT_SCALE, scale)
    fun toMebibit(amount: Double) = convert(amount, MEBIBIT_SCALE, scale)
    fun toGibibit(amount: Double) = convert(amount, GIBIBIT_SCALE, scale)
    fun toTebibit(amount: Double) = convert(amount, TEBIBIT_SCALE, scale)
    fun toPebibit(amount: Double) = convert(amount, PEBIBIT_SCALE, scale)

    // byte conversions
    fun toBytes(amount: Double) = convert(amount, BYTE_SCALE, scale)
    fun toKilobytes(amount: Double) = convert(amount, KILOBYTE_SCALE, scale)
    fun toMegabytes(amount: Double) = convert(amount, MEGABYTE_SCALE, scale)
    fun toGigabytes(amount: Double) = convert(amount, GIGABYTE_SCALE, scale)
    fun toTerabytes(amount: Double) = convert(amount, TERABYTE_SCALE, scale)
    fun toPetabytes(amount: Double) = convert(amount, PETABYTE_SCALE, scale)

    // binary byte conversions
    fun toKibibytes(amount: Double) = convert(amount, KIBIBYTE_SCALE, scale)
    fun toMebibytes(amount: Double) = convert(amount, MEBIBYTE_SCALE, scale)
    fun toGibibytes(amount: Double) = convert(amount, GIBIBYTE_SCALE, scale)
    fun toTebibytes(amount: Double) = convert(amount, TEBIBYTE_SCALE, scale)
    fun toPebibytes(amount: Double) = convert(amount, PEBIBYTE_SCALE, scale)

    /**
     * Converts [amount] given in [scale] into [targetScale], capping upward overflow at
     * [Double.MAX_VALUE].
     */
    private fun convert(amount: Double, targetScale: Double, scale: Double): Double {
        // Same unit: the amount is returned unchanged.
        if (targetScale == scale) return amount
        // Going to a larger unit only shrinks the value, so no overflow check is needed:
        // MEGABIT.toMegabytes(8.0) gives 8 / (8e6 / 1e6) = 1.0.
        if (scale < targetScale) return amount / (targetScale / scale)
        // Going to a smaller unit multiplies, for example PETABYTE to BIT uses a factor of 8e15.
        val factor = scale / targetScale
        return when {
            // Checking against MAX_VALUE / factor before multiplying keeps the product from
            // becoming infinity.
            amount > Double.MAX_VALUE / factor -> Double.MAX_VALUE
            amount < -Double.MAX_VALUE -> Double.MIN_VALUE
            else -> amount * factor
        }
    }
}

/**
 * Display label for a unit, matched case by case.
 */
val StorageUnit.suffix: String
    get() = when (this) {

        // bit units
        StorageUnit.KILOBIT -> "kbit"
        StorageUnit.MEGABIT -> "Mbit"
        StorageUnit.GIGABIT -> "Gbit"
        StorageUnit.TERABIT -> "Tbit"
        StorageUnit.PETABIT -> "Pbit"

        // binary bit units
        StorageUnit.KIBIBIT -> "Kb"
        StorageUnit.MEBIBIT -> "Mb"
        StorageUnit.GIBIBIT -> "Gb"
        StorageUnit.TEBIBIT -> "Tb"
        StorageUnit.PEBIBIT -> "Pb"

        // byte units
        StorageUnit.BYTE -> "B"
        StorageUnit.KILOBYTE -> "KB"
        StorageUnit.MEGABYTE -> "MB"
        StorageUnit.GIGABYTE -> "GB"
        StorageUnit.TERABYTE -> "TB"
        StorageUnit.PETABYTE -> "PB"

        // binary byte units
        StorageUnit.KIBIBYTE -> "KiB"
        StorageUnit.MEBIBYTE -> "MiB"
        StorageUnit.GIBIBYTE -> "GiB"
        StorageUnit.TEBIBYTE -> "TiB"
        StorageUnit.PEBIBYTE -> "PiB"

        else -> ""
    }

// bit units
private const val BIT_SCALE = 1.0
/**
 * Each step multiplies the previous scale by 1,000, so PETABIT_SCALE is 1e15 bits.
 */
private const val KILOBIT_SCALE = BIT_SCALE * 1_000.0
private const val MEGABIT_SCALE = KILOBIT_SCALE * 1_000.0
private const val GIGABIT_SCALE = MEGABIT_SCALE * 1_000.0
private const val TERABIT_SCALE = GIGABIT_SCALE * 1_000.0
private const val PETABIT_SCALE = TERABIT_SCALE * 1_000.0

// binary bit units
private const val KIBIBIT_SCALE = BIT_SCALE * 1_024.0
private const val MEBIBIT_SCALE = KIBIBIT_SCALE * 1_024.0
private const val GIBIBIT_SCALE = MEBIBIT_SCALE * 1_024.0
private const val TEBIBIT_SCALE = GIBIBIT_SCALE * 1_024.0
private const val PEBIBIT_SCALE = TEBIBIT_SCALE * 1_024.0

// byte units
private const val BYTE_SCALE = 8.0
private const val KILOBYTE_SCALE = BYTE_SCALE * 1_000.0
private const val MEGABYTE_SCALE = KILOBYTE_SCALE * 1_000.0
private const val GIGABYTE_SCALE = MEGABYTE_SCALE * 1_000.0
private const val TERABYTE_SCALE = GIGABYTE_SCALE * 1_000.0
private const val PETABYTE_SCALE = TERABYTE_SCALE * 1_000.0

// binary byte units
private const val KIBIBYTE_SCALE = BYTE_SCALE * 1_024.0
private const val MEBIBYTE_SCALE = KIBIBYTE_SCALE * 1_024.0
private const val GIBIBYTE_SCALE = MEBIBYTE_SCALE * 1_024.0
private const val TEBIBYTE_SCALE = GIBIBYTE_SCALE * 1_024.0
private const val PEBIBYTE_SCALE = TEBIBYTE_SCALE * 1_024.0
