package app.mower

/** Attempts to find a mower with the given serial number. */
class FindMowerByName(private val serialNumber: String) : (List<Mower>) -> Mower {
    override fun invoke(mowers: List<Mower>): Mower {
        // First match wins for duplicate serials; no match throws AppException.
        return mowers.firstOrNull { it.serialNumber == serialNumber }
            ?: throw AppException(null, null)
    }
}
