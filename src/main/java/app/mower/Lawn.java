/*
 * Holds a lawn's location, size and perimeter as fixed values, plus two mutable references: a
 * boundary set through setBoundary and a client state replaced on each onChange call, as a
 * ChangeListener. Equality, hashing and text use only the three constructor values, so lawns with
 * different boundaries or states still compare equal.
 */
package app.mower;

import app.cache.ChangeListener;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Lawn implements ChangeListener {

	public final Location2 location;
	public final Double size;
	public final Double perimeter;

	public final void setBoundary(@NotNull Mower boundary) {
		this.boundary = boundary;
	}

	/**
	 * Not set by the constructor, so it stays null until setBoundary is first called.
	 */
	@NotNull
	public Mower boundary;

	public final Double getPerimeter() {
		return this.perimeter;
	}

	/**
	 * Also null after construction; each onChange call overwrites it with the latest state.
	 */
	@NotNull
	public MowerClient state;

	@Override
	public void onChange(@NotNull MowerClient state) {
		this.state = state;
	}

	public final Double getSize() {
		return this.size;
	}

	public Lawn(Location2 loc, Double size, Double perimeter) {
		this.location = loc;
		this.size = size;
		this.perimeter = perimeter;
	}

	public boolean equals(@Nullable Object other) {
		if (this != other) {
			if (other instanceof Lawn) {
				Lawn lawn = (Lawn) other;
				if (Intrinsics.areEqual(this.location, lawn.location) && Intrinsics.areEqual(this.size, lawn.size)
						&& Intrinsics.areEqual(this.perimeter, lawn.perimeter)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Nulls count as 0 with multiplier 31: location null, size hash 3 and perimeter hash 5 give
	 * (0·31+3)·31+5 = 98.
	 */
	public int hashCode() {
		Location2 location = this.location;
		int result = (location != null ? location.hashCode() : 0) * 31;
		Double value = this.size;
		int combined = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.perimeter;
		return combined + (value != null ? value.hashCode() : 0);
	}

	public String toString() {
		return "Lawn(location=" + this.location + ", size=" + this.size + ", perimeter=" + this.perimeter + ")";
	}
}
