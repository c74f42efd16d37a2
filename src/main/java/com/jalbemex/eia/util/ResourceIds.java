package com.jalbemex.eia.util;

import com.jalbemex.eia.R;

public class ResourceIds {

    /**
     * imageIds, viewIds, titleStringIds and summaryStringIds each hold five entries in page order.
     * Keep their lengths equal when a page is added or removed.
     */
    public final static int imageIds[] = new int[]{
            R.drawable.pi1,
            R.drawable.pi2,
            R.drawable.pi3,
            R.drawable.pi4,
            R.drawable.pi5
    };
    public final static int viewIds[] = new int[]{
            R.id.page1,
            R.id.page2,
            R.id.page3,
            R.id.page4,
            R.id.page5
    };

    public final static int titleStringIds[] = new int[]{
            R.string.help_page_1_title,
            R.string.help_page_2_title,
            R.string.help_page_3_title,
            R.string.help_page_4_title,
            R.string.accredited_laboratory_title
    };

    public final static int summaryStringIds[] = new int[]{
            R.string.help_page_1_summary,
            R.string.help_page_2_summary,
            R.string.help_page_3_summary,
            R.string.help_page_4_summary,
            R.string.accredited_laboratory_summary
    };

    /**
     * Four top-level menu ids first, then the sub-items of info, upload and about in turn.
     */
    public static final int[] menuIds = new int[]{
            R.id.menuInfo,
            R.id.menuUpload,
            R.id.menuAbout,
            R.id.menuHelp,

            R.id.menuInfoTerms,
            R.id.menuInfoContact,
            R.id.menuInfoDisclaimer,

            R.id.menuUploadInstruction,
            R.id.menuUploadSubmit,
            R.id.menuUploadHistory,

            R.id.menuAboutAbout,
            R.id.menuAboutReport,
            R.id.menuAboutHelpEIFA
    };

    public static final int[] buttonIds = new int[]{
            R.id.btnVaman,
            R.id.btnVami,
            R.id.btnVbama,
            R.id.btnVbami,
            R.id.btnVE
    };

    /**
     * Five non-overlapping two-bit masks, each two bits above the last, e.g. 0x000c covers bits 2
     * and 3.
     */
    public static final int[] shiftMasks = new int[]{
            0x0003,
            0x000c,
            0x0030,
            0x00c0,
            0x0300
    };
}
