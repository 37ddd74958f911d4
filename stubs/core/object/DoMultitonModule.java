// Stand-in for the script-host framework (served by no registry): the base of a multiton module.
package core.object;

public abstract class DoMultitonModule {
}
