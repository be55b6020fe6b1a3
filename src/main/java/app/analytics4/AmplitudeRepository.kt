package app.analytics4

interface AmplitudeRepository {
    /**
     * Returns the instance events should use now. This can change between calls.
     */
    fun current(): i0.a_2
}
