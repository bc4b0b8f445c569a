/*
 * Declares a class with no members in the vacancy fragments package.
 */
package com.norroria.tutjdut.Fragments.Vacancy;

public class vacancyContainerFragment {

}
