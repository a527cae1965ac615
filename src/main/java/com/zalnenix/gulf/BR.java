package com.zalnenix.gulf;

/**
 * What the data binding compiler generates: the ids of the variables of the browser's layouts.
 */
public class BR {
  /**
   * _all is 0 and stands for every variable. Each id here needs its name in DataBinderMapperImpl's
   * BR_NAMES.
   */
  public static final int _all = 0;

  public static final int hasData = 1;

  public static final int isLoadingModel = 2;

  public static final int viewModel = 3;
}
