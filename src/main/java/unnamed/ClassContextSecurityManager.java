/*
 * Makes the call-stack class list from the protected getClassContext callable from outside,
 * innermost caller first.
 */
package unnamed;

public final class ClassContextSecurityManager extends SecurityManager {
    private ClassContextSecurityManager() {
    }

    /**
     * The byte argument is ignored.
     */
    public ClassContextSecurityManager(byte in) {
        this();
    }

    public final Class[] getCallerClasses() {
        return this.getClassContext();
    }
}
