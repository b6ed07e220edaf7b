/*
 * An IllegalArgumentException with a fixed message and no other data.
 */
package app.account.viewmodel;

class ProfilingConsentException :
    IllegalArgumentException("Profiling requires marketing consent")
