package hu.evbeno.acdc.common.service;

import hu.evbeno.acdc.common.data.AcdcHeader;

import java.util.Arrays;
import java.util.List;

/**
 * (#)HeaderOrderer.java
 * <p>
 * Methods for creating H lvl order of page headers.
 */

public class HeaderOrderer {

    /**
     * Orders elements of list with original h elements (h1-h6)
     * into ordered h elements.
     *
     * @param acdcHeaders list to be ordered.
     */
    public static void orderHeaders(List<AcdcHeader> acdcHeaders) {
        // This works in place. Null and empty lists are left untouched, and a single header always
        // becomes level 1 whatever its H number.
        if ( (acdcHeaders != null) && (acdcHeaders.size() > 0) ) {
            if ( acdcHeaders.size() == 1 ) {
                acdcHeaders.get(0).setHeaderLvl(1);
            } else {
                sliceHeaders(acdcHeaders);
            }
        }
    }

    /**
     * Slices header list to smaller one grouped by biggest H element.
     * Example: h1 h2 h1 h3 h4 -> block of h1, h3, h4
     * and modifies h levels in blocks.
     *
     * @param acdcHeaders list with original header elements to be ordered
     */
    private static void sliceHeaders(List<AcdcHeader> acdcHeaders) {
        // Levels must be 1 to 6, since each one is used as an index into a six-slot array; any
        // other value throws.
        int actualHighestLvl = acdcHeaders.get(0).getHeaderLvl();
        int startElement = 0;
        /**
         * Stores if level for element H exists in headers.
         * false -> not exist
         * true -> exists
         * H lvls from (0-5) are conrresponding with H  elements from H1-H6
         */
        boolean[] headerLevels = {false, false, false, false, false, false};
        headerLevels[actualHighestLvl - 1] = true;
        for ( int i = 1; i < acdcHeaders.size(); i++ ) {
            // A header at or above the current top level closes the block and starts a new one, so
            // each block begins with its smallest level, which becomes 1. Example: h1 h2 h1 h3 h4
            // gives blocks [h1 h2] and [h1 h3 h4], rewritten to 1 2 and 1 2 3.
            if ( acdcHeaders.get(i).getHeaderLvl() <= actualHighestLvl ) {
                setLevelsInABlock(acdcHeaders, startElement, i, headerLevels);
                startElement = i;
                actualHighestLvl = acdcHeaders.get(i).getHeaderLvl();
                Arrays.fill(headerLevels, false);
                headerLevels[actualHighestLvl - 1] = true;
                // if last is element of biggest H.
                if ( i == acdcHeaders.size() - 1 ) {
                    // A block holding only the last header is never passed to setLevelsInABlock,
                    // so it is set to 1 here.
                    acdcHeaders.get(i).setHeaderLvl(1);
                }
            } else {
                headerLevels[acdcHeaders.get(i).getHeaderLvl() - 1] = true;
                // if last is not element of biggest H
                if ( i == acdcHeaders.size() - 1 ) {
                    // The end index is exclusive, so size covers the last header.
                    setLevelsInABlock(acdcHeaders, startElement, i + 1, headerLevels);
                }
            }

        }
    }

    /**
     * Modifies h levels of block.
     *
     * @param acdcHeaders   original block.
     * @param startElement  start of block element.
     * @param lastElement   last of block element.
     * @param existingLevels levels in original block.
     */
    private static void setLevelsInABlock(List<AcdcHeader> acdcHeaders, int startElement, int lastElement,
        boolean[] existingLevels) {
        int[] levelSetter = generateLevelSetters(existingLevels);
        for ( int i = startElement; i < lastElement; i++ ) {
            // Each level is mapped through a setter built from this block's levels only, so gaps
            // between levels are closed.
            acdcHeaders.get(i).setHeaderLvl(levelSetter[acdcHeaders.get(i).getHeaderLvl() - 1]);
        }
    }

    /**
     * Gerenates array from og H lvls and new H lvls of block.
     *
     * @param existingLevels array of original H lvl in block.
     * @return array where position of array is the original H lvl - 1,
     *         value of member is the new H lvl of block
     *         example: block h1 h3 -> [true,false,true,false,false,false]
     *           returns [1,0,2,0,0,0], so the block becomes h1 h2
     */
    private static int[] generateLevelSetters(boolean[] existingLevels) {
        int[] levelSetter = new int[existingLevels.length];
        int levelCounter = 1;
        // Levels are numbered in ascending H order, so relative order is kept: block h2 h5 h6 maps
        // to 1 2 3.
        for ( int i = 0; i < existingLevels.length; i++ ) {
            if ( existingLevels[i] ) {
                levelSetter[i] = levelCounter;
                levelCounter++;
            }
        }
        return levelSetter;
    }
}
