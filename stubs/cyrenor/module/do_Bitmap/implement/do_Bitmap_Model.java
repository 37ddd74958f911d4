// Stand-in for the do_Bitmap multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_Bitmap.implement;

import core.object.DoMultitonModule;

public class do_Bitmap_Model extends DoMultitonModule {
}
