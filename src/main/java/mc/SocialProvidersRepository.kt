/*
 * Contract for the social sign-in provider list, refreshed by a suspending sync.
 */
package mc

/**
 * The social sign-in providers on offer; sync refreshes them at app start.
 */
interface SocialProvidersRepository {
    suspend fun sync()
}
