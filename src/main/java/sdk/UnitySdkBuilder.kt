package sdk

/** Unity Ads settings saved as JSON by the launcher; the ids live in the activities. */
class UnitySdkBuilder
