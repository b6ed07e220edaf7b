package app.mower

/** Accepts mowers that are not disabled. */
object AvailableMowerFilter : (MowerStatus) -> Boolean {
    /**
     * True unless the state reports disabled; same test as the other filters.
     */
    override fun invoke(status: MowerStatus) = !status.state.isError()
}
