#include "drv.h"
