package app.mower

/** Accepts mowers that are not disabled. */
object ActiveMowerFilter : (MowerStatus) -> Boolean {
    /**
     * Identical to AvailableMowerFilter: only states reporting disabled are rejected.
     */
    override fun invoke(status: MowerStatus) = !status.state.isError()
}
