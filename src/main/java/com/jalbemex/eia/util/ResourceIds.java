/*
 * Constant resource-id tables read by index: four parallel page tables, a flat menu list, a list
 * of button strings, and five bit masks. The arrays are final, but their elements can still be
 * changed.
 */
package com.jalbemex.eia.util;

import com.jalbemex.eia.R;

public class ResourceIds {

    /**
     * imageIds, riskTextIds, titleColorIds and summaryColorIds each hold five entries in page order.
     * Keep their lengths equal when a page is added or removed.
     */
    public final static int imageIds[] = new int[]{
            R.drawable.pi1,
            R.drawable.pi2,
            R.drawable.pi3,
            R.drawable.pi4,
            R.drawable.pi5
    };
    public final static int riskTextIds[] = new int[]{
            R.string.page1,
            R.string.page2,
            R.string.page3,
            R.string.page4,
            R.string.page5
    };

    /**
     * The fifth colour is the accredited laboratory one rather than a page 5 colour, but it still
     * sits at index 4, paired with the fifth page.
     */
    public final static int titleColorIds[] = new int[]{
            R.color.help_page_1_title,
            R.color.help_page_2_title,
            R.color.help_page_3_title,
            R.color.help_page_4_title,
            R.color.accredited_laboratory_title
    };

    public final static int summaryColorIds[] = new int[]{
            R.color.help_page_1_summary,
            R.color.help_page_2_summary,
            R.color.help_page_3_summary,
            R.color.help_page_4_summary,
            R.color.accredited_laboratory_summary
    };

    /**
     * Thirteen entries: four top-level entries first, then three Info, three Upload and three
     * About entries, grouped by blank lines. Inserting an item shifts the positions of all later
     * entries.
     */
    public static final int[] menuIds = new int[]{
            R.string.menuInfo,
            R.string.menuUpload,
            R.string.menuAbout,
            R.string.menuHelp,

            R.string.menuInfoTerms,
            R.string.menuInfoContact,
            R.string.menuInfoDisclaimer,

            R.string.menuUploadInstruction,
            R.string.menuUploadSubmit,
            R.string.menuUploadHistory,

            R.string.menuAboutAbout,
            R.string.menuAboutReport,
            R.string.menuAboutHelpEIFA
    };

    public static final int[] buttonIds = new int[]{
            R.string.btnVaman,
            R.string.btnVami,
            R.string.btnVbama,
            R.string.btnVbami,
            R.string.btnVE
    };

    /**
     * Each mask covers two adjacent bits and moves up two bits per entry: 0x0003 covers bits 0 and
     * 1, 0x0300 covers bits 8 and 9. Like buttonIds, it has five entries.
     */
    public static final int[] shiftMasks = new int[]{
            0x0003,
            0x000c,
            0x0030,
            0x00c0,
            0x0300
    };
}
