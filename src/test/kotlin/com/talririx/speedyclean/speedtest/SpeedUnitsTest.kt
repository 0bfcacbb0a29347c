package com.talririx.speedyclean.speedtest

import com.talririx.speedyclean.util.Speed
import com.talririx.speedyclean.util.StorageUnit
import com.talririx.speedyclean.util.TrafficUtils
import org.junit.Assert.assertEquals
import org.junit.Test

/** The units the speed test shows its rates in. */
class SpeedUnitsTest {
    @Test
    fun transferRatePicksTheLargestUnitAndRounds() {
        // Below a megabit: whole kilobits, truncated.
        assertEquals(Speed("0", "Kbps"), TrafficUtils.getTransferRate(999))
        assertEquals(Speed("999", "Kbps"), TrafficUtils.getTransferRate(999_999))
        // Below 100 one decimal, rounded; from 100 on whole numbers, truncated.
        assertEquals(Speed("1.0", "Mbps"), TrafficUtils.getTransferRate(1_000_000))
        assertEquals(Speed("12.3", "Mbps"), TrafficUtils.getTransferRate(12_345_678))
        assertEquals(Speed("12.4", "Mbps"), TrafficUtils.getTransferRate(12_360_000))
        assertEquals(Speed("512", "Mbps"), TrafficUtils.getTransferRate(512_900_000))
        assertEquals(Speed("999", "Mbps"), TrafficUtils.getTransferRate(999_999_999))
        assertEquals(Speed("1.0", "Gbps"), TrafficUtils.getTransferRate(1_000_000_000))
        assertEquals(Speed("250", "Gbps"), TrafficUtils.getTransferRate(250_700_000_000))
    }

    @Test
    fun storageUnitsConvertThroughBits() {
        // Decimal steps of 1000, binary steps of 1024, bytes are 8 bits.
        assertEquals(12_000L, StorageUnit.KILOBYTE.toBits(1.5))
        assertEquals(2.5, StorageUnit.BIT.toMegabit(2_500_000.0), 0.0)
        assertEquals(0.001, StorageUnit.BIT.toGigabit(1_000_000.0), 1e-12)
        assertEquals(125_000_000.0, StorageUnit.GIGABIT.toBytes(1.0), 0.0)
        assertEquals(1024.0, StorageUnit.KIBIBYTE.toBytes(1.0), 0.0)
        assertEquals(1024.0, StorageUnit.MEBIBIT.toKibibit(1.0), 0.0)
        assertEquals(1.0, StorageUnit.BYTE.toKibibytes(1024.0), 0.0)
        assertEquals(8.0, StorageUnit.BYTE.toKilobit(1000.0), 0.0)
        assertEquals(1.5, StorageUnit.MEGABYTE.toGigabytes(1500.0), 1e-12)
        assertEquals(3.0, StorageUnit.PETABYTE.toPetabytes(3.0), 0.0)
        // Multiplying up to a smaller unit stops at the largest double instead of infinity.
        assertEquals(Double.MAX_VALUE, StorageUnit.PETABYTE.toBytes(Double.MAX_VALUE), 0.0)
        assertEquals(Long.MAX_VALUE, StorageUnit.GIGABYTE.toBits(1e300))
    }
}
