// Stand-in for the APICloud engine's app description (stubs/, not the engine); no module reads it.
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
