#define DRV_MODE ${DRV_MODE}
