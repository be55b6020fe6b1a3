/*
 * Migrates a Realm schema automatically, with migrate running its steps in a fixed order. It
 * renumbers order indexes across three types, gives five content types fresh ids, and flips the
 * sign of author ids that equal their name's positive hash. The skip functions do nothing. Each
 * step skips an object whose new object is null.
 */
package app.realm.migration

import io.realm.kotlin.migration.AutomaticSchemaMigration
import org.mongodb.kbson.BsonObjectId

class AppRealmMigration : AutomaticSchemaMigration {
    /**
     * Does nothing; it is the last call in migrate.
     */
    private fun skipStep10() = Unit

    // Selected objects get consecutive order indexes, counted across all three types; the others get -1.
    private fun migrateOrderIndexes(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        // The counter starts at -1, so the first selected object gets 0. It is shared across the
        // enumerations, in the order topics, authors, tags. For example, two selected topics get 0
        // and 1, a selected author gets 2, and the tags continue from 3.
        var index: Long = -1
        // A selected object whose new object is null does not use up an index, because ++index
        // runs only inside this branch.
        migrationContext.enumerate("ConfigTopicDbo") { oldObject, newObject ->
            if (newObject != null) {
                newObject.set(
                    "orderIndex",
                    if (oldObject.getValue("isSelected", Boolean::class)) {
                        ++index
                    }
                    else {
                        -1L
                    }
                )
            }
        }
        migrationContext.enumerate("AuthorDbo") { oldObject, newObject ->
            if (newObject != null) {
                newObject.set(
                    "orderIndex",
                    if (oldObject.getValue("isSelected", Boolean::class)) {
                        ++index
                    }
                    else {
                        -1L
                    }
                )
            }
        }
        migrationContext.enumerate("TagDbo") { oldObject, newObject ->
            if (newObject != null) {
                newObject.set(
                    "orderIndex",
                    if (oldObject.getValue("isSelected", Boolean::class)) {
                        ++index
                    }
                    else {
                        -1L
                    }
                )
            }
        }
    }

    /**
     * Every object of the five types gets a newly generated BsonObjectId that does not depend on
     * any old value, so running the migration again gives different ids.
     */
    private fun migrateContentIds(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        migrationContext.enumerate("EmbeddedContentDbo") { _, newObject ->
            if (newObject != null) newObject.set("id", BsonObjectId())
        }
        migrationContext.enumerate("GalleryContentDbo") { _, newObject ->
            if (newObject != null) newObject.set("id", BsonObjectId())
        }
        migrationContext.enumerate("FactboxContentDbo") { _, newObject ->
            if (newObject != null) newObject.set("id", BsonObjectId())
        }
        migrationContext.enumerate("PodcastContentDbo") { _, newObject ->
            if (newObject != null) newObject.set("id", BsonObjectId())
        }
        migrationContext.enumerate("VideoContentDbo") { _, newObject ->
            if (newObject != null) newObject.set("id", BsonObjectId())
        }
    }

    private fun skipStep3() = Unit

    private fun skipStep4() = Unit

    private fun skipStep5() = Unit

    private fun skipStep6() = Unit

    private fun skipStep7() = Unit

    private fun skipStep9() = Unit

    private fun migrateAuthorIds(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        // Reads the id and the name from the old object, so the result does not depend on earlier
        // steps. An id that does not match is carried over unchanged.
        migrationContext.enumerate("AuthorDbo") { oldObject, newObject ->
            val authorId = oldObject.getValue("authorId", Long::class)
            // An author id equal to the positive hash of the name is made negative
            val name = oldObject.getValue("name", String::class)
            // The Int hash is widened to Long, which keeps its sign. For example, with a hash of
            // 12345 and an authorId of 12345, the new authorId is -12345. A hash of 0 or below is
            // never rewritten.
            val nameHash = name.hashCode().toLong()
            if((authorId == nameHash) &&
                (nameHash > 0) &&
                newObject != null)
                    newObject.set("authorId", -nameHash)
        }
    }

    /**
     * The skip calls have no effect. The order of the other steps matters only for the index
     * numbering inside migrateOrderIndexes.
     */
    override fun migrate(migrationContext: AutomaticSchemaMigration.MigrationContext) {
        migrateOrderIndexes(migrationContext)
        migrateContentIds(migrationContext)
        skipStep3()
        skipStep4()
        skipStep5()
        skipStep6()
        skipStep7()
        migrateAuthorIds(migrationContext)
        skipStep9()
        skipStep10()
    }
}
