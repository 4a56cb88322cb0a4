/*
 * Holds the fixed string keys used for analytics: enums for device type, first-level category,
 * menu entry, screen and file type, each carrying its key. It also has a helper that cuts a file
 * name down to its base. Screen also carries a grouping category, which is null for the splash
 * screen.
 */
package com.zensalio.kitchenapp.base.analytics

object Analytics {

    /**
     * Trims the text and keeps the part before the first dot, so " manual.v2.pdf " becomes
     * "manual". A name that starts with a dot yields an empty string.
     */
    fun String.trimFileExtensions() = trim().split('.')[0]

    enum class DeviceType (val key: String) {
        Tablet("tablet"),
        Mobile("mobile")
    }

    enum class FirstLevelCategory(val key: String) {
        All("all"),
        Courses("courses"),
        Category("category"),
        Special("special")
    }

    enum class MenuEntry (val key: String) {
        Home("home"),
        Cooking("cooking"),
        Recipes("recipes"),
        Appliance("appliance"),
        Account("account")
    }

    /**
     * Screen categories group screens by area and match the MenuEntry keys home, cooking, recipes,
     * appliance and account. The onboarding category has no matching MenuEntry.
     */
    enum class Screen (val key: String, val category: String?) {
        // app flow
        Splash("splash", null),
        OnboardingLanguages("onboarding_languages", "onboarding"),
        OnboardingAppliances("onboarding_appliances", "onboarding"),
        OnboardingHowToModel("onboarding_how_to_model", "onboarding"),
        OnboardingDownloadData("onboarding_download_data", "onboarding"),
        OnboardingWelcome("onboarding_welcome", "onboarding"),

        // home
        Home("home", "home"),

        // cooking
        CookingFood("cooking_food", "cooking"),
        CookingFoodType("cooking_food_type", "cooking"),
        CookingConfig("cooking_config", "cooking"),
        CookingPreparation("cooking_preparation", "cooking"),
        CookingProbe("cooking_probe", "cooking"),
        CookingTimer("cooking_timer", "cooking"),
        CookingEnjoy("cooking_enjoy", "cooking"),


        ApplianceDetail("appliance_detail", "appliance"),
        Faq("faq", "appliance"),
        Account("account", "account"),
        Favorites("favorites", "account"),

        // recipes
        Recipes("recipes", "recipes"),
        RecipeDetail("recipe_detail", "recipes"),
        RecipeCooking("recipe_cooking", "recipes"),
    }

    enum class FileType(val key: String) {
        UserManual("user_manual")
    }
}
