/*
 * Persists app configuration as a Realm object for one platform and publication, holding plain
 * strings plus one nested object per configuration area. The no-argument constructor gives each
 * nested field a fresh default instance. The secondary constructor chains to it, derives the key,
 * then overwrites every field from its arguments.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class AppConfigDbo() : RealmObject {
    /**
     * Primary key, left empty unless the secondary constructor sets it.
     */
    @PrimaryKey var id: String = ""
    var platform: String = ""
    
    var ads: AdsDbo? = AdsDbo()
    
    var apiUrls: ApiUrlsDbo? = ApiUrlsDbo()
    
    var capabilities: CapabilitiesDbo? = CapabilitiesDbo()
    
    var domain: String = ""
    
    var featureTabs: FeatureTabsDbo? = FeatureTabsDbo()
    
    var featureUrls: FeatureUrlsDbo? = FeatureUrlsDbo()
    
    var feedback: FeedbackDbo? = FeedbackDbo()
    
    var meta: MetaDbo? = MetaDbo()
    
    var premium: PremiumDbo? = PremiumDbo()
    
    var meteredWall: MeteredWallDbo? = MeteredWallDbo()
    
    var registration: RegistrationDbo? = RegistrationDbo()
    
    var onboarding: OnboardingDbo? = OnboardingDbo()
    
    var meteredPrompt: MeteredPromptDbo? = MeteredPromptDbo()
    
    var theme: ThemeDbo? = ThemeDbo()
    
    var social: SocialDbo? = SocialDbo()

    constructor(
            ads: AdsDbo,
            apiUrls: ApiUrlsDbo,
            capabilities: CapabilitiesDbo,
            domain: String,
            featureTabs: FeatureTabsDbo,
            featureUrls: FeatureUrlsDbo,
            feedback: FeedbackDbo,
            meta: MetaDbo,
            platform: String,
            premium: PremiumDbo,
            meteredWall: MeteredWallDbo,
            registration: RegistrationDbo,
            onboarding: OnboardingDbo,
            meteredPrompt: MeteredPromptDbo?,
            theme: ThemeDbo?,
            social: SocialDbo?,
            publicationId: Int
    ) : this() {
        // Joins platform and publication id with a slash, so platform "android" and publicationId
        // 12 give "android/12". This allows one record per pair, while publicationId itself is not
        // stored.
        id = "$platform/$publicationId"

        this.platform = platform
        this.ads = ads
        this.apiUrls = apiUrls
        this.capabilities = capabilities
        this.domain = domain
        this.featureTabs = featureTabs
        this.featureUrls = featureUrls
        this.feedback = feedback
        this.meta = meta
        this.premium = premium
        this.meteredWall = meteredWall
        this.registration = registration
        this.onboarding = onboarding
        // These last three parameters are nullable, so passing null replaces the default instance
        // with null.
        this.meteredPrompt = meteredPrompt
        this.theme = theme
        this.social = social
    }
}
