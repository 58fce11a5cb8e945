/*
 * Checks two header helpers against tables of inputs. HeaderOrderer.orderHeaders rewrites the
 * levels of a header list in place. HeadingLevel turns minimum and maximum strings into a regex of
 * heading tags.
 */
package hu.evbeno.acdc.common.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.evbeno.acdc.common.data.AcdcHeader;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class HeaderRulesTest {

    /**
     * The rows expect gaps to close, as 2 5 becoming 1 2, and renumbering to restart after a lower
     * level, as 1 3 1 2 4 becoming 1 2 1 2 3.
     */
    @ParameterizedTest
    @CsvSource({
        "4, 1",
        "2 5, 1 2",
        "1 3 1 2 4, 1 2 1 2 3",
        "2 3 1, 1 2 1",
        "3 1 2, 1 1 2"})
    void headerOrdererNumbersLevelsWithinEachBlock(String levels, String expected) {
        List<AcdcHeader> headers = new ArrayList<>();
        for (String level : levels.split(" ")) {
            headers.add(new AcdcHeader("text", Integer.parseInt(level), "address"));
        }
        HeaderOrderer.orderHeaders(headers);
        StringBuilder ordered = new StringBuilder();
        for (AcdcHeader header : headers) {
            ordered.append(ordered.length() > 0 ? " " : "").append(header.getHeaderLvl());
        }
        assertEquals(expected, ordered.toString());
    }

    /**
     * nullValues turns the word null into Java null. The rows expect white space to be trimmed, x
     * as maximum to give 6, reversed bounds 5 and 2 to give h[1-4], levels above 6 to give h6, and
     * a minimum of 0 to give an empty regex.
     */
    @ParameterizedTest
    @CsvSource(value = {
        "null, null, h[1-6]",
        "' 2 ', x, h[2-6]",
        "3, 3, h3",
        "5, 2, h[1-4]",
        "7, 9, h6",
        "0, 6, ''"}, nullValues = "null")
    void headingLevelGivesTheRegexOfTheRange(String minimum, String maximum, String regex) {
        assertEquals(regex, new HeadingLevel(minimum, maximum).getRegex());
    }
}
