/*
 * Checks that each new Parameter takes a fresh id from the shared uniqueId counter, that the copy
 * constructor keeps the id, filter index and blur, and that EffectFragment's reset keeps the id
 * while zeroing the filter index and blur.
 */
package com.syneno.prinetro.common_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;


import com.syneno.prinetro.fragments.EffectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParameterTest {

  @Test
  public void eachNewParameterHasItsOwnIdWhichCopiesAndResetsKeep() {
    Parameter first = new Parameter();
    Parameter second = new Parameter();
    assertNotEquals(first.getId(), second.getId());
    // The counter sits one past the last id given out.
    assertEquals(second.getId(), Parameter.uniqueId.get() - 1);

    first.selectedFilterIndex = 4;
    first.setBlur(7);
    Parameter copy = new Parameter(first);
    assertEquals(first.getId(), copy.getId());
    assertEquals(4, copy.selectedFilterIndex);
    assertEquals(7, copy.blur);

    EffectFragment effectFragment = new EffectFragment();
    effectFragment.setParameters(first);
    // Resetting keeps the same id but zeroes the filter index and blur copied in from first.
    effectFragment.resetParametersWithoutChange();
    assertEquals(first.getId(), effectFragment.parameterGlobal.getId());
    assertEquals(0, effectFragment.parameterGlobal.selectedFilterIndex);
    assertEquals(0, effectFragment.parameterGlobal.blur);
  }
}
