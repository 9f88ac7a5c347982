package com.syneno.prinetro.common_lib;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The effect settings of one photo. Index 0 of each list means none. Every new Parameter takes the
 * next id from uniqueId; a copy keeps the id of its source.
 */
public class Parameter {

  public static AtomicInteger uniqueId = new AtomicInteger();

  public int id;
  public int selectedFilterIndex;
  public int selectedBorderIndex;
  public int selectedTextureIndex;
  public int selectedOverlayIndex;
  public int blur;

  public Parameter() {
    id = uniqueId.getAndIncrement();
  }

  public Parameter(Parameter parameter) {
    set(parameter);
  }

  /**
   * Takes all values of the given parameter, its id included.
   */
  public void set(Parameter parameter) {
    id = parameter.id;
    selectedFilterIndex = parameter.selectedFilterIndex;
    selectedBorderIndex = parameter.selectedBorderIndex;
    selectedTextureIndex = parameter.selectedTextureIndex;
    selectedOverlayIndex = parameter.selectedOverlayIndex;
    blur = parameter.blur;
  }

  public void setBlur(int blur) {
    this.blur = blur;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }
}
