/*
 * The component type that the builder returns; it adds nothing to DataComponent.
 */
package com.welrevan.news.data;

public interface AppDataComponent extends DataComponent {
}
