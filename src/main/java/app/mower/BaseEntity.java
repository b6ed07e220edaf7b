/*
 * Abstract base holding no state; subclasses inherit only its empty constructor.
 */
package app.mower;

public abstract class BaseEntity {
public BaseEntity() {
	}
}
