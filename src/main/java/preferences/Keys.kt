package preferences

// Other names of the keys in app.prefs and prefs.
typealias SubscriptionStatus = app.prefs.AutoSelectFlagKey
typealias AutoConnectMode = app.prefs.AutoSelectMode
typealias AutoConnectKey = app.prefs.ConnectAutoSelectModeKey
typealias PreferenceKey = prefs.ShowIntroPref
