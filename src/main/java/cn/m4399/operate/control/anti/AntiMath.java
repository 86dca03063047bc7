package cn.m4399.operate.control.anti;

import java.util.Iterator;
import java.util.List;

/**
 * Operations for anti spy, staying all helpers here.
 */
class AntiMath {

    // The threshold whose last 5 seconds hold the remaining time; 0 once time is up, -1 if none.
    static int findThreshold(int remain, List<Integer> thresholds) {
        if (remain <= 0) {
            return 0;
        }
        Iterator<Integer> iterator = thresholds.iterator();
        while (iterator.hasNext()) {
            Integer threshold = iterator.next();
            // The first match in list order wins when ranges overlap.
            if (remain > threshold - 5 && remain <= threshold) {
                return threshold;
            }
        }
        return -1;
    }

    /**
     * Maps the user's adult state to the request code; unknown states default to 2, same as 1 and
     * 2.
     */
    static int toStateCode(int stateCode) {
        switch (stateCode) {
            case 0:
            case 4:
                return 3;
            case 1:
            case 2:
                return 2;
            case 3:
                return 1;
        }

        return 2;
    }

}
