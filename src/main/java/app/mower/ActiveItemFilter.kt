/*
 * Keeps only mowers whose isIot flag is true and returns them in a new ArrayList.
 */
package app.mower

object ActiveItemFilter : Function1<List<Mower>, List<Mower>> {
    override fun invoke(mowers: List<Mower>): List<Mower> {
        return mowers.filterTo(ArrayList()) { it.isIot }
    }
}
