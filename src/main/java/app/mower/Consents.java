/*
 * Holds four nullable consent flags as a value object, where copy builds a fresh instance and
 * equality, hashing and text form all cover the same four fields.
 */
package app.mower;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the users [Consents].
 *
 * @param termsOfUse if the user accepted the terms of use
 * @param advertising if the user consented to the advertising conditions
 * @param marketing if the user consented to the marketing conditions
 * @param profiling if the user consented to the profiling conditions
 */
public final class Consents {
    /**
     * A null flag means no answer is recorded, which differs from false; the no-argument
     * constructor leaves all four null.
     */
    public final Boolean termsOfUse;
    public final Boolean advertising;
    public final Boolean marketing;
    public final Boolean profiling;

    public Consents(Boolean termsOfUse, Boolean advertising, Boolean marketing, Boolean profiling) {
        this.termsOfUse = termsOfUse;
        this.advertising = advertising;
        this.marketing = marketing;
        this.profiling = profiling;
    }

    public Consents() {
        this(null, null, null, null);
    }

    /**
     * Every argument replaces its field, so to change one flag a caller must pass the current
     * values of the other three.
     */
    public final Consents copy(Boolean termsOfUse, Boolean advertising, Boolean marketing, Boolean profiling) {
        return new Consents(termsOfUse, advertising, marketing, profiling);
    }


    public final Boolean getAdvertising() {
        return advertising;
    }

    public final Boolean getMarketing() {
        return marketing;
    }

    public final Boolean getProfiling() {
        return profiling;
    }


    public final Boolean getTermsOfUse() {
        return termsOfUse;
    }

    @Override
    public String toString() {
        return "Consents(termsOfUse=" + termsOfUse + ", advertising=" + advertising + ", marketing=" + marketing + ", profiling=" + profiling + ")";
    }

    @Override
    public int hashCode() {
        // Each field is folded as hash * 31 + part in declaration order, with null counting as 0;
        // all four null gives 0, and only profiling set to TRUE gives Boolean.TRUE.hashCode(),
        // which is 1231.
        int i = termsOfUse != null ? termsOfUse.hashCode() : 0;
        int i2 = i * 31;
        int i3 = advertising != null ? advertising.hashCode() : 0;
        int i4 = (i2 + i3) * 31;
        int i5 = marketing != null ? marketing.hashCode() : 0;
        int i6 = (i4 + i5) * 31;
        int i7 = profiling != null ? profiling.hashCode() : 0;
        return i6 + i7;
    }

    @Override
    public boolean equals(Object obj)  {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so two
        // Consents with every flag null are equal.
        if (this != obj) {
            if (obj instanceof Consents) {
                Consents consents = (Consents) obj;
                if (Intrinsics.areEqual(termsOfUse, consents.termsOfUse) && Intrinsics.areEqual(advertising, consents.advertising) && Intrinsics.areEqual(marketing, consents.marketing) && Intrinsics.areEqual(profiling, consents.profiling)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


}
