/*
 * Holds one survey question: its number, its text and its answer options.
 */
package ir.pelravik;

final class SurveyQuestion {
    int number;
    String text;
    String[] options;
}
